/*
 * Shows the wallet balance screen and sends each of its entries to a web page, another activity,
 * or a child fragment stacked over it. initViews reads the sender id from the arguments, shows
 * loading and requests a token. onTokenSuccess then asks the presenter for the balance, and
 * showBalance binds the entry clicks. The WithdrawInfo stored in withdrawInfo drives the identity
 * row, the pay-password entry and the balance handed to withdrawal. Child fragments are added into
 * change_fragment_container while this one is hidden, each with a back-stack entry.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.contract.ChangeContract;
import com.easemob.redpacketsdk.presenter.impl.ChangePresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.BindCardListener;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

public class ChangeFragment extends BaseFragment implements ChangeContract.View, RPTokenCallback, BindCardListener, HintMessageDialog.HintMessageDialogListener, View.OnClickListener {

    //view
    private TextView balanceView;
    private TextView insuranceView;
    private TextView verifyText;
    private RelativeLayout verifyIdentityLayout;

    /**
     * Set by WithdrawInfoSuccess. The identity, pay-password and withdraw paths, updateBindState
     * and onActivityResult read or change it without a null check.
     */
    private WithdrawInfo withdrawInfo;
    private RPChangeActivity activity;
    private String userId;
    private UpdateSubTitleListener listener;
    /**
     * This is the bind source passed to RPBankCardActivity when the hint dialog is confirmed;
     * toBindCard replaces the starting value 9 with the presenter's value.
     */
    private int bindFromTag = 9;
    /**
     * Stays 0 until the first token error; onError uses it so that only the first error shows the
     * retry view.
     */
    private int errorCount = 0;

    /**
     * Stores the RedPacketInfo under "red_packet_info"; initViews reads its fromUserId for the
     * token request.
     */
    public static ChangeFragment newInstance(RedPacketInfo redPacketInfo) {
        ChangeFragment fragment = new ChangeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_change;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View targetView, Bundle savedInstanceState) {
        RedPacketInfo redPacketInfo;
        //获取argument
        if (getArguments() != null) {
            // activity and userId are set only when arguments exist; without them both stay null,
            // and the token is requested with a null userId.
            activity = (RPChangeActivity) getActivity();
            redPacketInfo = getArguments().getParcelable("red_packet_info");
            assert redPacketInfo != null;
            userId = redPacketInfo.fromUserId;
        }

        //初始化view
        balanceView = targetView.findViewById(R.id.tv_change_balance);
        verifyText = targetView.findViewById(R.id.tv_verify_identity);
        insuranceView = targetView.findViewById(R.id.tv_powered_by);
        verifyIdentityLayout = targetView.findViewById(R.id.layout_verify_identity);
        // The insurance link is clickable from the start only when a description is stored;
        // bindClicks sets its listener again later either way.
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getInsuranceDes())) {
            insuranceView.setOnClickListener(this);
            insuranceView.setText(RPPreferenceManager.getInstance().getInsuranceDes());
        }

        //显示loading
        showLoading();

        //初始化token
        RedPacket.getInstance().initRPToken(userId, this);
    }

    //token 成功后获取余额
    @Override
    public void onTokenSuccess() {
        // The balance is requested only while a presenter is attached; otherwise the token success
        // does nothing.
        if (presenter != null) {
            ((ChangeContract.Presenter) presenter).getBalance();
        }
    }

    /**
     * Called from showBalance on each balance answer, so these entries respond only after a
     * balance has loaded. Calling it again just replaces the same listener.
     */
    private void bindClicks(View targetView) {
        verifyIdentityLayout.setOnClickListener(this);
        insuranceView.setOnClickListener(this);
        targetView.findViewById(R.id.tv_change_withdraw).setOnClickListener(this);
        targetView.findViewById(R.id.tv_change_recharge).setOnClickListener(this);
        targetView.findViewById(R.id.tv_change_details).setOnClickListener(this);
        targetView.findViewById(R.id.tv_my_bankcard).setOnClickListener(this);
        targetView.findViewById(R.id.tv_my_red_packet_records).setOnClickListener(this);
        targetView.findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(this);
        targetView.findViewById(R.id.tv_common_problem).setOnClickListener(this);
    }

    @Override
    public void onError(String error, String message) {
        // The first failure shows a retry view that shows the host's loading and requests a token
        // again. errorCount is never reset, so every later failure, including a failed retry, only
        // hides the host loading and toasts.
        if (errorCount == 0) {
            hideLoading();
            errorCount = 1;
            showErrorView(true, "", new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // the error view gives way to the host's loading view (hideLoading leaves an error view up)
                    showErrorView(false, "", null);
                    activity.showLoading();
                    RedPacket.getInstance().initRPToken(userId, ChangeFragment.this);
                }
            });
        } else {
            if (activity != null) {
                activity.hideLoading();
            }
            showToast(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑token监听
        RedPacket.getInstance().detachTokenPresenter();
    }

    @Override
    public void refreshBalance() {
        ((ChangeContract.Presenter) presenter).getBalance();
    }

    /*
     *single click
     */
    @Override
    public void onClick(View v) {

        // A tap that ClickUtils.isFastClick reports as too quick returns before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Each id is tested in its own if rather than else-if; since a view has one id, only one
        // branch runs.
        int id = v.getId();
        if (id == R.id.tv_change_details) {
            //交易明细
            Intent intent = new Intent(context, RPWebViewActivity.class);
            intent.putExtra("webview_from", 1006);
            startActivity(intent);
        }

        //我的银行卡
        if (id == R.id.tv_my_bankcard) {
            // The host title is set first. CardListFragment is then added under "tag_card_list"
            // while this fragment is hidden, and the back-stack entry lets Back pop it and show
            // this fragment again.
            activity.setTitleText(context.getString(R.string.my_bank_card));
            activity.setRightTitleVisible(true);
            activity.setSubTitleVisible(false);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.hide(this);
            fragmentTransaction.addToBackStack("tag_card_list");
            fragmentTransaction.add(R.id.change_fragment_container, CardListFragment.newInstance(), "tag_card_list").commit();
        }
        //我的红包记录
        if (id == R.id.tv_my_red_packet_records) {
            Intent intent = new Intent(getActivity(), RPRecordActivity.class);
            startActivity(intent);
        }
        //认证身份
        if (id == R.id.layout_verify_identity) {
            activity.setTitleText(context.getString(R.string.verify_identity));
            activity.setSubTitleVisible(false);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.hide(this);
            fragmentTransaction.addToBackStack("tag_verify_identity");
            // Reads certificationStatus and CertificationMessage from withdrawInfo, so
            // WithdrawInfoSuccess must have run before this tap.
            fragmentTransaction.add(R.id.change_fragment_container, IdVerifyFragment.newInstance(withdrawInfo.certificationStatus, withdrawInfo.CertificationMessage), "tag_verify_identity").commit();
        }
        //忘记支付密码
        if (id == R.id.tv_forget_pay_pwd) {
            // With a pay password set, tag 4 opens with no result expected. Without one, tag 3
            // opens with request code 2, which onActivityResult handles.
            if (withdrawInfo.isPayPwd) {
                //已设置支付密码
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 4);
                startActivity(intent);
            } else {
                //未设置支付密码
                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 3);
                startActivityForResult(intent, 2);
            }

        }
        //常见问题
        if (id == R.id.tv_common_problem) {
            Intent intent = new Intent(context, RPWebViewActivity.class);
            intent.putExtra("webview_from", 1003);
            startActivity(intent);
        }
        //零钱提现
        if (id == R.id.tv_change_withdraw) {
            ((ChangeContract.Presenter) presenter).getCardInfo();
            // toWithdraw, toBindCard and onCardInfoError each hide the loading shown here.
            showLoading();
        }
        //充值
        if (id == R.id.tv_change_recharge) {
            activity.setTitleText(context.getString(R.string.change_recharge));
            activity.setSubTitleVisible(false);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            RechargeFragment rechargeFragment = RechargeFragment.newInstance();
            // Setting this fragment as target lets RechargeFragment reach it through
            // getTargetFragment.
            rechargeFragment.setTargetFragment(ChangeFragment.this, 0);
            transaction.hide(this);
            transaction.addToBackStack("tag_change_recharge");
            transaction.add(R.id.change_fragment_container, rechargeFragment, "tag_change_recharge").commit();

        }
        if (id == R.id.tv_powered_by) {
            Intent intent = new Intent(context, RPWebViewActivity.class);
            intent.putExtra("webview_from", 1009);
            startActivity(intent);
        }
    }

    //提示绑卡
    @Override
    public void toBindCard(int bindCardFrom) {
        hideLoading();
        // Kept so that onConfirm opens the bind screen with the source given here.
        bindFromTag = bindCardFrom;
        HintMessageDialog dialog = HintMessageDialog.newInstance(context.getString(R.string.withdraw_not_psd_msg), 102);
        dialog.setDialogListener(this);

        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "HintMessageDialog");
        }
    }

    //显示钱包总余额
    @Override
    public void showBalance(String balance) {
        hideLoading();
        bindClicks(getView());
        // Both this fragment's loading and the host's are hidden, because the retry paths show the
        // host's.
        activity.hideLoading();
        // The balance string is inserted into the detail_money_sign format as given, with no
        // reformatting.
        balanceView.setText(String.format(getString(R.string.detail_money_sign), balance));
    }

    @Override
    public void WithdrawInfoSuccess(WithdrawInfo wInfo) {
        withdrawInfo = wInfo;
        updateVerifyStatus();
    }


    @Override
    public void onBalanceError(String error, String message) {
        hideLoading();
        activity.hideLoading();
        // Unlike onError, every balance failure shows the retry view; its retry shows the host
        // loading and asks for the balance again.
        showErrorView(true, "", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // the error view gives way to the host's loading view (hideLoading leaves an error view up)
                showErrorView(false, "", null);
                activity.showLoading();
                refreshBalance();
            }
        });
        showToast(message);
    }

    @Override
    public void onCardInfoError(String error, String message) {
        hideLoading();
        showToast(message);
    }

    private void updateVerifyStatus() {
        // Only a bound card (isBindCard 1) reveals the divider and identity row; any other value
        // leaves their visibility as it was.
        if (withdrawInfo.isBindCard == 1) {
            getView().findViewById(R.id.view_line_three).setVisibility(View.VISIBLE);
            verifyIdentityLayout.setVisibility(View.VISIBLE);

            //认证中不可点击
            if (withdrawInfo.certificationStatus == 3) {
                verifyIdentityLayout.setClickable(false);
            } else {
                verifyIdentityLayout.setClickable(true);
            }

            // Status 0 colors the text red. Status 1 adds the verified icon and arrow with the
            // verified text. Status 2 shows the failure text and 3 the in-progress text; any other
            // value changes nothing.
            if (withdrawInfo.certificationStatus == 0) {
                //没有验证
                verifyText.setTextColor(ContextCompat.getColor(context, R.color.rp_text_red_color));
            } else if (withdrawInfo.certificationStatus == 1) {
                //认证OK
                Drawable verify = ContextCompat.getDrawable(context, R.drawable.rp_verify_identity);
                Drawable forward = ContextCompat.getDrawable(context, R.drawable.rp_arrow_forward);
                verifyText.setCompoundDrawablesWithIntrinsicBounds(verify, null, forward, null);
                verifyText.setText(R.string.yes_verify);
            } else if (withdrawInfo.certificationStatus == 2) {
                verifyText.setText(R.string.verify_fail);
            } else if (withdrawInfo.certificationStatus == 3) {
                //认证中
                verifyText.setText(R.string.verify_going);
            }

        }
    }

    //提现
    @Override
    public void toWithdraw(WithdrawInfo wInfo) {
        hideLoading();
        // wInfo's balance is overwritten with the one stored in withdrawInfo, so WithdrawFragment
        // gets the balance last loaded here.
        wInfo.balance = withdrawInfo.balance;
        activity.setTitleText(getString(R.string.title_change_withdraw));
        activity.setSubTitleVisible(false);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        WithdrawFragment withdrawFragment = WithdrawFragment.newInstance(wInfo);
        withdrawFragment.setTargetFragment(this, 0);
        fragmentTransaction.hide(this);
        fragmentTransaction.addToBackStack("tag_change_withdraw");
        fragmentTransaction.add(R.id.change_fragment_container, withdrawFragment, "tag_change_withdraw").commit();

    }


    //hintdialog 确认后跳转绑卡界面
    @Override
    public void onConfirm() {
        // Runs when the hint dialog from toBindCard is confirmed; bindFromTag holds the value from
        // toBindCard, or 9 if toBindCard has not run.
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", bindFromTag);
        startActivity(intent);
    }

    //hintdialog
    @Override
    public void onCancel() {

    }

    /**
     * Maps a result code onto the stored card and identity state. 0 hides the divider and identity
     * row, and 1 shows them. 2 marks identity as in progress and makes the row unclickable, and
     * any other code changes nothing. Every code then reloads the balance.
     */
    public void updateBindState(int resultCode) {
        switch (resultCode) {
            case 0:
                //没有
                withdrawInfo.isBindCard = 0;
                getView().findViewById(R.id.view_line_three).setVisibility(View.GONE);
                verifyIdentityLayout.setVisibility(View.GONE);
                break;
            case 1:
                //添加一般银行卡
                withdrawInfo.isBindCard = 1;
                getView().findViewById(R.id.view_line_three).setVisibility(View.VISIBLE);
                verifyIdentityLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                //认证中
                withdrawInfo.certificationStatus = 3;
                verifyIdentityLayout.setClickable(false);
                verifyText.setText(R.string.verify_going);
                break;
            default:
                //默认状态
                break;
        }
        //刷新余额
        refreshBalance();
    }

    //updateSubTitle
    @Override
    public void onSettingSuccess() {
        // Passes a successful setting on to the host stored in onAttach; after onDetach the
        // listener is null and nothing happens.
        if (listener != null) {
            listener.updateSubTitle();
        }
    }


    public ChangeContract.Presenter<ChangeContract.View> createPresenter() {
        return new ChangePresenter();
    }


    //接受activity界面关闭的result(打开绑卡界面)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 comes from the forget-password path with no password set. On success a
        // card counts as bound and a pay password as set. The row is revealed only if isBindCard
        // was 0, then the balance reloads.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //更新绑卡状态
            if (withdrawInfo.isBindCard == 0) {
                withdrawInfo.isBindCard = 1;
                getView().findViewById(R.id.view_line_three).setVisibility(View.VISIBLE);
                verifyIdentityLayout.setVisibility(View.VISIBLE);
            }
            //已设置支付密码
            withdrawInfo.isPayPwd = true;
            refreshBalance();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement UpdateSubTitleListener; otherwise attaching fails with a
            // ClassCastException naming the host.
            listener = (UpdateSubTitleListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement UpdateSubTitleListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onSettingSuccess does nothing once the host is detached.
        listener = null;
    }



    /**
     * Implemented by the host activity; onSettingSuccess calls it after a successful setting.
     */
    public interface UpdateSubTitleListener {
         void updateSubTitle();
    }
}
