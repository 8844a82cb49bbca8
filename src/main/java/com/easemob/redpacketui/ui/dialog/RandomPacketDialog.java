/*
 * Lets the user send a random-amount red packet. It fetches a token, shows a cached or built-in
 * amount and greeting that the user can reshuffle, and then drives payment and sending through a
 * SendPacketPresenter. The send button asks the presenter for pay info, and the presenter answers
 * through the SendPacketContract.View methods, which open password, no-password, add-card, SMS or
 * tips dialogs or show a toast. Those child dialogs have this fragment as their target and report
 * back through the implemented callback interfaces. The fields payInfo, pwdDialog, noPwdDialog,
 * smsDialog and redPacketInfo carry the payment state between those callbacks, and each presenter
 * callback that ends loading also re-enables the send button.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPRedPacketActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.ClickUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 拼手气红包界面
 */
public class RandomPacketDialog extends BaseDialogFragment
        implements View.OnClickListener, SendPacketContract.View,
        AddBankCardCallback, PayDialogCallback, PayChooseDialog.PayChooseCallback,
        SmsVerifyDialog.SmsVerifyCallback, PayTipsDialog.OnRetryClickListener {

    private TextView greetingTv, amountTv;
    private Button sendButton;
    /**
     * The sender id copied from the info in onCreate and used only for the token request in
     * loadToken.
     */
    private String userId;
    private View avatarLayout, switchView;
    /**
     * Compared in onActivityResult to recognise the return from the bank card screen that onRetry
     * opens.
     */
    private int requestCode = 1;
    /**
     * showPwdDialog and showNoPwdDialog assign this before creating their dialog, so code that
     * finds pwdDialog or noPwdDialog non-null can read it.
     */
    private PayInfo payInfo;
    private RedPacketInfo redPacketInfo;
    /**
     * Filled only by showDefaultGreeting and paired by index: amountTexts[i] goes with
     * greetingTexts[i].
     */
    private String[] amountTexts, greetingTexts;

    // 缓存的金额和祝福语
    private ArrayList<RedPacketInfo> greetings;

    /**
     * Kept so later callbacks can hide, re-show, update or dismiss the same dialog instead of
     * building a new one.
     */
    private PayPasswordDialog pwdDialog;
    private NoPwdPayDialog noPwdDialog;
    private DialogFragment smsDialog; //短信验证dialog

    public RandomPacketDialog() {
    }

    public static RandomPacketDialog newInstance(RedPacketInfo redPacketInfo) {
        RandomPacketDialog randomPacketDialog = new RandomPacketDialog();
        Bundle args = new Bundle();
        // Same key that onCreate reads back.
        args.putParcelable("red_packet_info", redPacketInfo);
        randomPacketDialog.setArguments(args);
        return randomPacketDialog;
    }

    @Override
    protected View getTargetView() {
        // Calls getView(), so this works only after the layout is inflated.
        return getView().findViewById(R.id.ll_random_loading);
    }

    public SendPacketContract.Presenter<SendPacketContract.View> createPresenter() {
        return new SendPacketPresenter();
    }

    private void bindViews(View view) {
        avatarLayout = view.findViewById(R.id.layout_random_avatar);
        View closedRl = view.findViewById(R.id.rl_random_closed);
        View detailV = view.findViewById(R.id.tv_random_packet);
        switchView = view.findViewById(R.id.tv_random_switch);
        TextView username = view.findViewById(R.id.tv_random_username);
        greetingTv = view.findViewById(R.id.tv_random_greeting);
        amountTv = view.findViewById(R.id.tv_random_amount);
        sendButton = view.findViewById(R.id.btn_random);
        ImageView avatar = view.findViewById(R.id.iv_random_avatar);

        closedRl.setOnClickListener(this);
        detailV.setOnClickListener(this);
        switchView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // 默认隐藏两个控件，等到数据加载完成后再显示
        sendButton.setVisibility(View.GONE);
        switchView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {
            Glide.with(context)
                    .load(redPacketInfo.toAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(avatar);
        }

        if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
            // Same cut rule as the detail card: a 12-character CJK name (36 bytes) is cut to 10
            // characters (30 bytes), and "..." is added because it got shorter.
            String toName = shortenName(redPacketInfo.toNickName);
            if (toName.length() < redPacketInfo.toNickName.length()) {
                toName += "...";
            }
            username.setText(String.format(context.getString(R.string.random_to_username), toName));
        }
    }

    /**
     * 对发送红包对象姓名的处理
     */
    private String shortenName(final String name) {
        // Removes one trailing character per recursive call until the UTF-8 length is at most 30
        // bytes. If the encoding lookup throws, the string reached so far is returned.
        String resName = name;
        try {
            if (resName.getBytes("UTF-8").length > 30) {
                resName = resName.substring(0, resName.length() - 1);
                resName = shortenName(resName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resName;
    }

    /**
     * 发送红包
     */
    @Override
    public void onPaySuccess(RedPacketInfo redPacketInfo) {
        // Replaces the stored info with the one the pay dialog returns, so a later
        // onVerifySucceeded sends the same packet.
        this.redPacketInfo = redPacketInfo;
        ((SendPacketContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast a repeat are ignored.
        if (!ClickUtils.isFastClick()) {
            int vId = v.getId();
            if (vId == R.id.rl_random_closed) {
                if (RedPacket.getInstance().getRPOnClickListener() != null) {
                    RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
                }
                dismiss();

            } else if (vId == R.id.tv_random_packet) {
                // Closes this dialog before opening the red packet screen with the current info.
                this.dismiss();
                Intent intent = new Intent(getActivity(), RPRedPacketActivity.class);
                intent.putExtra("red_packet_info", redPacketInfo);
                startActivity(intent);

            } else if (vId == R.id.tv_random_switch) {
                Random random = new Random();
                // 如果有缓存数据，获取缓存数据，没有的话就展示默认的
                if (greetings != null && greetings.size() > 0) {
                    // nextInt returns an index from 0 to size-1. Cached amounts are text and go
                    // through Double.valueOf, so a non-numeric entry throws NumberFormatException.
                    int index = random.nextInt(greetings.size());
                    RedPacketInfo redPacketInfo = greetings.get(index);
                    amountTv.setText(String.format(getString(R.string.detail_money_sign), formatAmount(Double.valueOf(redPacketInfo.redPacketAmount).doubleValue())));
                    greetingTv.setText(redPacketInfo.redPacketGreeting);

                } else {
                    // These arrays exist here because showDefaultGreeting ran when the cache was
                    // empty at the moment the button appeared. The index is drawn from amountTexts
                    // and reused for greetingTexts.
                    int index = random.nextInt(amountTexts.length);
                    amountTv.setText(String.format(getString(R.string.detail_money_sign), formatAmount(Double.valueOf(amountTexts[index]).doubleValue())));
                    greetingTv.setText(greetingTexts[index]);
                }

            } else if (vId == R.id.btn_random) {
                // An empty amount means nothing has been shown yet, and the click does nothing.
                if (!TextUtils.isEmpty(amountTv.getText().toString())) {
                    showLoading();
                    // Stays disabled until a presenter callback re-enables it, which blocks a
                    // second pay request while one is pending.
                    sendButton.setEnabled(false);
                    String amountStr = amountTv.getText().toString();
                    // Takes the text after the "￥" sign. For example, "￥6.66" splits into "" and
                    // "6.66", so element 1 is the bare amount; the shown text must contain the
                    // sign.
                    String[] amounts = amountStr.split("￥");
                    redPacketInfo.redPacketAmount = amounts[1];
                    redPacketInfo.redPacketGreeting = greetingTv.getText().toString();
                    redPacketInfo.redPacketType = "const";
                    ((SendPacketContract.Presenter) presenter).getPayInfo(redPacketInfo);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
            // Read only when arguments exist; otherwise userId stays null for the token request.
            userId = redPacketInfo.fromUserId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter must exist before onViewCreated, because later button clicks and pay
        // callbacks call it.
        initPresenter();
        return inflater.inflate(R.layout.rp_random_dialog, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedPacket.getInstance().detachTokenPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        float adjRatio;
        float factRatio = getResources().getDimension(R.dimen.dialogHeight)
                / getResources().getDimension(R.dimen.dialogWidth);
        // Same sizing as the detail card: the width is 80% of the screen, and the height keeps the
        // dialogHeight/dialogWidth ratio; the density band sets the avatar's top margin as a
        // fraction of that height.
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (factRatio * width);
        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(width, height);
        }
        if (density <= 1.5f) {
            adjRatio = 0.02f;
        } else if (density <= 2f) {
            adjRatio = 0.072f;
        } else if (density <= 2.625f) {
            adjRatio = 0.09f;
        } else if (density <= 3f) {
            adjRatio = 0.05f;
        } else if (density == 3.5f) {
            adjRatio = 0.087f;
        } else {
            adjRatio = 0.05f;
        }
        int bottom = (int) (adjRatio * height);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, bottom, mlp.rightMargin, mlp.bottomMargin);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // On return to this screen, a visible password dialog has only its window hidden when
        // payType is 3 or 4, so the fragment stays alive for dispatchPayInfo to show again.
        if (pwdDialog != null && pwdDialog.getDialog() != null) {
            if (payInfo.payType == 3) {
                if (pwdDialog.isVisible()) {
                    pwdDialog.getDialog().hide();
                }
            } else if (payInfo.payType == 4) {
                if (pwdDialog.isVisible()) {
                    pwdDialog.getDialog().hide();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Runs after bindViews because onTokenSuccess writes into the bound views.
        loadToken();
    }

    /**
     * 获取红包的token
     */
    private void loadToken() {
        showLoading();
        // Only onTokenSuccess reveals the buttons and fills in an amount. onSettingSuccess and
        // onError only end loading, so on those paths the send and switch buttons stay hidden.
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                hideLoading();
                showRandomGreeting();
            }

            @Override
            public void onSettingSuccess() {
                hideLoading();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * 获取本地保存的金额和祝福语，没有的话显示资源中默认的一组
     */
    private void showRandomGreeting() {
        // The token callback can arrive after the fragment is detached, when getString() and
        // getResources() would throw IllegalStateException.
        if (getHost() == null) {
            return;
        }
        sendButton.setVisibility(View.VISIBLE);
        switchView.setVisibility(View.VISIBLE);

        greetings = RPPreferenceManager.getInstance().getRandomGreeting();
        if (greetings != null && greetings.size() > 0) {
            // The first cached entry is shown first, with its stored amount parsed and formatted;
            // later entries appear only through the switch button.
            amountTv.setText(String.format(getString(R.string.detail_money_sign), formatAmount(Double.valueOf(greetings.get(0).redPacketAmount).doubleValue())));
            greetingTv.setText(greetings.get(0).redPacketGreeting);
        } else {
            showDefaultGreeting();
        }
    }

    private void showDefaultGreeting() {
        greetingTexts = this.getResources().getStringArray(R.array.ConstGreetings);
        amountTexts = this.getResources().getStringArray(R.array.ConstAmount);
        // Built-in amounts are shown here as stored text, while the switch button passes them
        // through formatAmount.
        amountTv.setText(String.format(getString(R.string.detail_money_sign), amountTexts[0]));
        greetingTv.setText(greetingTexts[0]);
    }

    @Override
    public void sendPacketError(int errorCode, String errorInfo) {
        hideLoading();
        sendButton.setEnabled(true);
        // The tips dialog targets this fragment, which implements its OnRetryClickListener; it is
        // shown only while an activity is attached.
        PayTipsDialog dialog = PayTipsDialog.newInstance(errorCode, errorInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void sendPacketToChat(String redPacketId) {
        hideLoading();
        sendButton.setEnabled(true);
        // dismissAllowingStateLoss does not throw if the answer arrives after the activity has
        // saved its state.
        dismissAllowingStateLoss();
        // The id from the send result is stored before the info is handed to the global send
        // callback.
        redPacketInfo.redPacketId = redPacketId;

        if (RedPacket.getInstance().getRPSendPacketCallback() != null) {
            RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(redPacketInfo);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void sendTransferError(int errorCode, String errorInfo) {

    }

    @Override
    public void sendTransferToChat(String dateTime) {

    }

    @Override
    public void onCancel() {
        // After a cancel, the no-password window is shown again only when payInfo asks for the
        // prompt and payType is 0.
        if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
            if (payInfo.isShowNoPwdPrompt) {
                if (payInfo.payType == 0) {
                    noPwdDialog.getDialog().show();
                }
            }
        }
    }

    @Override
    public void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, int bindFrom) {
        hideLoading();
        sendButton.setEnabled(true);
        // AddCardDialog gets this fragment as target, so a successful add arrives in
        // onBankCardAdded.
        DialogFragment dialog = AddCardDialog.newInstance(redPacketInfo, payInfo, bindFrom);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "addCardDialog");
        }
    }

    @Override
    public void showPayInfoError(String code, String message) {
        hideLoading();
        sendButton.setEnabled(true);
        showToast(message);
    }

    @Override
    public void showPayPwdErrorDialog(int errorCode, String errorInfo) {
        hideLoading();
        sendButton.setEnabled(true);
        // The password dialog is closed before its error is shown in a tips dialog.
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        PayTipsDialog dialog = PayTipsDialog.newInstance(errorCode, errorInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void showPayTipDialog(int code, PayInfo payInfo) {
        hideLoading();
        sendButton.setEnabled(true);
        PayTipsDialog dialog = PayTipsDialog.newInstance(code, payInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void onRetry() {
        // Opens the bank card screen with requestCode 1; the result comes back in
        // onActivityResult.
        Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 3);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBankCardAdded(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // After a card is added, the flow always continues with the password dialog.
        showPwdDialog(redPacketInfo, payInfo);
    }

    @Override
    public void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // Picking a pay method and backing out of one both go through dispatchPayInfo.
        dispatchPayInfo(redPacketInfo, payInfo);
    }

    @Override
    public void onPayBack(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        dispatchPayInfo(redPacketInfo, payInfo);
    }

    @Override
    public void onChangePayType(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // A new chooser is built each time; it reports back through onPaySelected or onPayBack.
        DialogFragment dialog = PayChooseDialog.newInstance(redPacketInfo, payInfo);
        dialog.setTargetFragment(this, 0);
        if (!dialog.isAdded() && getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "choosePayDialog");
        }
    }

    /**
     * 弹出短信验证码界面
     */
    @Override
    public void showDeviceSmsDialog(String billRef, String phoneNo) {
        hideLoading();
        sendButton.setEnabled(true);
        // 发送验证码前，关闭支付对话框
        if (pwdDialog != null) {
            // Both pay dialogs are dismissed so that only the SMS dialog remains on screen.
            pwdDialog.dismiss();
        }
        if (noPwdDialog != null) {
            noPwdDialog.dismiss();
        }
        showToast(context.getString(R.string.str_send_sms_code));
        // Kept in a field so onVerifySucceeded can dismiss it.
        smsDialog = SmsVerifyDialog.newInstance(billRef, phoneNo);
        smsDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            smsDialog.show(getActivityFragmentManager(getActivity()), "SmsDialog");
        }
    }

    /**
     * 校验短信验证码成功的回调
     */
    @Override
    public void onVerifySucceeded() {
        // Once the SMS check passes, the dialog closes and the stored redPacketInfo is sent again
        // through the presenter.
        if (smsDialog != null) {
            smsDialog.dismiss();
        }
        ((SendPacketContract.Presenter) presenter).sendRedPacket(redPacketInfo);
        showLoading();
    }

    @Override
    public void onVerifyCancelled() {
    }

    @Override
    public void onRechargeSuccess() {
    }

    @Override
    public void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        sendButton.setEnabled(true);
        this.payInfo = payInfo;
        // On this path the password dialog reports a completed send itself. Success goes to the
        // global send callback and closes this dialog without calling sendRedPacket, and errors
        // are ignored here.
        pwdDialog = PayPasswordDialog.newInstance(redPacketInfo, payInfo, 0);
        pwdDialog.setSendCallback(new RPValueCallback<RedPacketInfo>() {
            @Override
            public void onSuccess(RedPacketInfo redPacketInfo) {
                onPaymentSuccess(redPacketInfo);
            }

            @Override
            public void onError(String code, String message) {
            }

            public void onPaymentSuccess(RedPacketInfo redPacketInfo) {
                if (RedPacket.getInstance().getRPSendPacketCallback() != null) {
                    RedPacket.getInstance().getRPSendPacketCallback().onSendPacketSuccess(redPacketInfo);
                }
                dismissAllowingStateLoss();
            }
        });
        pwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            pwdDialog.show(getActivityFragmentManager(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    public void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        hideLoading();
        sendButton.setEnabled(true);
        this.payInfo = payInfo;
        // Targets this fragment so its results reach the PayDialogCallback methods here.
        noPwdDialog = NoPwdPayDialog.newInstance(redPacketInfo, payInfo);
        noPwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            noPwdDialog.show(getActivityFragmentManager(getActivity()), "noPwdPayDialog");
        }
    }

    /**
     * Routes a pay choice to the matching dialog, reusing an existing one by showing or hiding its
     * Dialog window rather than rebuilding the fragment. With a password set, type 2 dismisses
     * both dialogs, 3 or 4 hides the password window and shows the no-password one, and 0 or 1
     * shows and updates the password dialog. Without a password, 0, 3 and 4 show the no-password
     * dialog, 1 shows the password one, and 2 dismisses the no-password dialog. Any other type
     * only updates the stored payInfo.
     */
    private void dispatchPayInfo(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        int payType = payInfo.payType;
        this.payInfo = payInfo;
        if (payInfo.hasPwd) {
            if (payType == 2) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                }
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
            } else if (payType == 3
                    || payType == 4) {
                if (pwdDialog != null
                        && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().hide();
                }
                if (noPwdDialog != null
                        && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.showContent();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
            } else if (payType == 0
                    || payType == 1) {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.updatePayInfo(payInfo);
                } else {
                    showPwdDialog(redPacketInfo, payInfo);
                }
            }
        } else {
            if (payType == 0) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.showContent();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
            } else if (payType == 1) {
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.updatePayInfo(payInfo);
                } else {
                    showPwdDialog(redPacketInfo, payInfo);
                }
            } else if (payType == 2) {
                if (noPwdDialog != null) {
                    noPwdDialog.dismiss();
                }
            } else if (payType == 3
                    || payType == 4) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.showContent();
                } else {
                    showNoPwdDialog(redPacketInfo, payInfo);
                }
            }
        }
    }

    @Override
    public void onPayResult(int resultCode, PayInfo payInfo) {
        // Stores the latest payInfo before showing the result, so onCancel and onActivityResult
        // read these flags.
        this.payInfo = payInfo;
        hideLoading();
        sendButton.setEnabled(true);
        PayTipsDialog dialog = PayTipsDialog.newInstance(resultCode, payInfo);
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "tipsDialog");
        }
    }

    /**
     * 从绑定银行卡页面返回后的处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from onRetry's bank card screen with RESULT_OK counts. It closes the
        // no-password Dialog window when payInfo asks for the prompt and payType is 0.
        if (noPwdDialog != null
                && noPwdDialog.getDialog() != null
                && requestCode == this.requestCode
                && resultCode == Activity.RESULT_OK) {
            if (payInfo.isShowNoPwdPrompt) {
                if (payInfo.payType == 0) {
                    noPwdDialog.getDialog().dismiss();
                }
            }
        }
    }
}
