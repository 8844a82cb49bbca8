/*
 * Shows a one- or two-button tip whose title, message and buttons are chosen by a status code.
 * Statuses 0 to 2 build the message from PayInfo limits and need the PayInfo factory, and status 3
 * uses a fixed string. Every other status shows the message passed to the String factory. Both
 * buttons dismiss first; OK may then open a follow-up screen or call the target fragment's
 * OnRetryClickListener, which onCreate resolves only for status 1.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Stays -1 until read from arguments. A value that matches no case falls to the default
     * single-button layout.
     */
    private int payStatus = -1;

    private PayInfo payInfo;

    private String message;

    /**
     * Set only for status 1, and onClick calls it only for that status.
     */
    private OnRetryClickListener listener;

    /**
     * 零钱限额提示的按钮回调，由目标Fragment实现
     */
    public interface OnRetryClickListener {
        void onRetry();

        void onCancel();
    }

    /**
     * For statuses that need limit figures (0, 1, 2); message stays null until updateContent
     * builds it.
     */
    public static PayTipsDialog newInstance(int status, PayInfo payInfo) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("pay_info", payInfo);
        arguments.putInt("pay_status", status);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * For statuses that show a given message as is. payInfo stays null, so statuses 0, 1 and 2
     * cannot use this factory.
     */
    public static PayTipsDialog newInstance(int status, String msg) {
        PayTipsDialog dialog = new PayTipsDialog();
        Bundle arguments = new Bundle();
        arguments.putString("message", msg);
        arguments.putInt("pay_status", status);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payInfo = getArguments().getParcelable("pay_info");
            payStatus = getArguments().getInt("pay_status");
            message = getArguments().getString("message");
        }

        // Only status 1 needs the target fragment to implement OnRetryClickListener. A target of
        // another type fails here with a clear message.
        if(payStatus == 1){
            try {
                listener = (OnRetryClickListener) getTargetFragment();
            }catch (ClassCastException ex){
                throw new ClassCastException("Calling Fragment must implement OnRetryClickListener");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateContent(view);
    }

    /**
     * 根据支付状态设置弹窗的标题、提示信息和按钮
     * @param view dialog根视图
     */
    private void updateContent(View view) {

        View viewDivider = view.findViewById(R.id.dialog_hint_divider);

        TextView tvOk = view.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(this);

        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(this);

        TextView titleView = view.findViewById(R.id.tv_title);
        TextView msgView = view.findViewById(R.id.tv_msg);

        // Default title; only status 4 replaces it.
        String title = context.getString(R.string.hint_title);

        switch (payStatus) {
            case 0:
                // The limit figure goes through formatAmount before it fills the template.
                message = String.format(context.getString(R.string.jd_limit_msg), formatAmount(payInfo.maxJdAvailable));
                break;
            case 1:
                // An exact zero remaining amount picks a separate message with no figure.
                if (payInfo.remain == 0.00) {
                    message = context.getString(R.string.change_limit_zero_msg);
                } else {
                    message = String.format(context.getString(R.string.change_limit_msg), formatAmount(payInfo.remain));
                }
                break;
            case 2:
                // Recharge takes priority over transfer when both flags are set, and each uses its
                // own remaining figure.
                if (payInfo.isRecharge) {
                    message = String.format(context.getString(R.string.recharge_single_limit_msg), payInfo.singleRemain + "");
                } else if (payInfo.isTransfer) {
                    message = String.format(context.getString(R.string.single_limit_msg), payInfo.transferRemain + "");
                } else {
                    message = String.format(context.getString(R.string.single_limit_msg), payInfo.singleRemain + "");
                }
                // Single-button layout: cancel and its divider hide, and OK reads as an
                // acknowledgement.
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 3:
                message = context.getString(R.string.single_out_msg);
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 4:
                title = context.getString(R.string.sms_error_title);
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                break;
            case 5:
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 6:
                // Two buttons; OK leads to the forgot-password flow handled in onClick.
                tvCancel.setText(R.string.btn_cancel);
                tvOk.setText(R.string.str_forget_pay_pwd);
                break;
            case 7:
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            // Both buttons show; OK opens RPChangeActivity in onClick.
            case 8:
                tvCancel.setVisibility(View.VISIBLE);
                tvOk.setText(R.string.str_upload);
                break;
            // Both buttons and the divider are forced visible, and OK keeps the layout's label.
            case 12:
                tvCancel.setVisibility(View.VISIBLE);
                viewDivider.setVisibility(View.VISIBLE);
                break;
            default:
                tvCancel.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
        }
        // For status 4 and every status from 5 upward, message is the text passed in and may be
        // null.
        titleView.setText(title);
        msgView.setText(message);
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter; the dialog only shows text and routes clicks.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before acting, so the started activity or callback runs with the
        // tip already gone.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            if(payStatus == 1){
                listener.onCancel();
            }
        } else if (v.getId() == R.id.btn_ok) {
            dismiss();
            // Status 0 opens card binding with tag 7, status 6 with tag 4 and status 12 with tag
            // 6. Status 8 opens the change screen marked as coming from sending a packet, and
            // status 1 calls onRetry. Other statuses only dismiss.
            switch (payStatus){
                case 0:
                    Intent changeIntent = new Intent(getActivity(), RPBankCardActivity.class);
                    changeIntent.putExtra("bind_from_tag", 7);
                    startActivity(changeIntent);
                    break;
                case 1:
                    listener.onRetry();
                    break;
                case 6:
                    Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                    intent.putExtra("bind_from_tag", 4);
                    startActivity(intent);
                    break;
                case 8:
                    Intent rechargeIntent = new Intent(getActivity(), RPChangeActivity.class);
                    rechargeIntent.putExtra("extra_from_type", "from_send_packet");
                    startActivity(rechargeIntent);
                    break;
                case 12:
                    Intent bindIntent = new Intent(getActivity(), RPBankCardActivity.class);
                    bindIntent.putExtra("bind_from_tag", 6);
                    startActivity(bindIntent);
                    break;
                default:
                    break;
            }
        }
    }

}
