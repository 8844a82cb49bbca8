/*
 * Shows the amount to pay and offers to add a bank card for it. A tap starts RPBankCardActivity
 * for a result, passing bindFrom and the amount. When that activity answers OK, the returned
 * card's details are copied into payInfo, switching it to the new card. The dialog then closes and
 * hands the packet and payInfo to the target fragment. The target fragment must be set by the
 * caller (BasePayFragment.showDialog does so) and implement AddBankCardCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.ClickUtils;

/**
 * 添加银行卡支付：零钱不够又没有可用的银行卡时，添加一张卡（RPBankCardActivity，bindFrom）并用它支付。
 * 添加好的卡交给目标Fragment（AddBankCardCallback.onBankCardAdded），由它输入短信验证码付款。
 */
public class AddCardDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Matched in onActivityResult so that only this dialog's own request is handled.
     */
    private static final int REQUEST_ADD_CARD = 1;

    private AddBankCardCallback callback;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;
    private int bindFrom;

    public static AddCardDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo, int bindFrom) {
        AddCardDialog dialog = new AddCardDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        args.putInt("bind_from_tag", bindFrom);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The cast happens in onCreate, so a target of the wrong type fails as soon as the
            // dialog is created rather than when a card comes back.
            callback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement AddBankCardCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            bindFrom = getArguments().getInt("bind_from_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_add_card_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView amount = view.findViewById(R.id.tv_pay_money_amount);
        // redPacketAmount must be a numeric string: it is parsed with Double.valueOf, passed to
        // formatAmount and placed into the detail_money_sign format.
        amount.setText(String.format(getString(R.string.detail_money_sign),
                formatAmount(Double.valueOf(redPacketInfo.redPacketAmount))));
        view.findViewById(R.id.layout_pay_add_card).setOnClickListener(this);
        view.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped so the card activity is not started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ib_pay_closed) {
            dismiss();
        } else if (v.getId() == R.id.layout_pay_add_card) {
            Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
            intent.putExtra("bind_from_tag", bindFrom);
            // Sent under the same key that BindCardFragment reads as its charge amount for
            // applyPay.
            intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
            startActivityForResult(intent, REQUEST_ADD_CARD);
        }
    }

    /** The card added (its payment's SMS code already sent): payInfo now pays by it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the dialog open and payInfo unchanged.
        if (requestCode == REQUEST_ADD_CARD && resultCode == Activity.RESULT_OK) {
            BankInfo bankInfo = data.getParcelableExtra("extra_bank_info");
            payInfo.billRef = bankInfo.billRef;
            payInfo.cardNo = bankInfo.cardNo;
            payInfo.bankName = bankInfo.bankName;
            payInfo.cardSuffix = bankInfo.cardSuffix;
            payInfo.IDNo = bankInfo.IDNo;
            payInfo.realName = bankInfo.realName;
            payInfo.phoneNo = bankInfo.phoneNo;
            // The card id is cleared, isBindCard set and payType set to 1, so payInfo stops
            // pointing at any card chosen before and pays by the one just added.
            payInfo.bankCardId = "";
            payInfo.isBindCard = true;
            payInfo.payType = 1;
            // The dialog closes first, and then the target receives the updated payInfo.
            dismiss();
            callback.onBankCardAdded(redPacketInfo, payInfo);
        }
    }
}
