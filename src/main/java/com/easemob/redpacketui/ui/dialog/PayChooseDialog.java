/*
 * Shows the payment methods available for a red packet and reports the user's choice to the target
 * fragment. onCreate reads the target's two callbacks and the RedPacketInfo and PayInfo arguments.
 * onViewCreated builds payTypeList and binds it to a RecyclerView. A tap in onItemClick writes the
 * chosen method into payInfo and notifies PayChooseCallback; for the trailing add-card row it
 * opens RPBankCardActivity instead. When that activity returns a card, onActivityResult adds the
 * card to payInfo as the selected bank card and passes it to AddBankCardCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.PayTypeAdapter;
import com.easemob.redpacketui.callback.AddBankCardCallback;
import com.easemob.redpacketui.callback.RecyclerItemClickListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 支付方式选择
 */
public class PayChooseDialog extends BaseDialogFragment
        implements View.OnClickListener, RecyclerItemClickListener.ItemClickCallback {

    /**
     * Both callbacks are taken from the target fragment in onCreate, so the target must implement
     * both interfaces.
     */
    private PayChooseCallback payCallback;
    private AddBankCardCallback addBankCardCallback;
    private RedPacketInfo redPacketInfo;
    private PayInfo payInfo;

    private String balanceText;
    private boolean isBindCard;
    /**
     * Copied from payInfo in onCreate. isBindCard decides whether the fallback list includes bank
     * cards, and isChangeAvailable decides whether the balance row responds to taps.
     */
    private boolean isChangeAvailable;

    /**
     * payType as it was in the arguments. It is restored after the add-card row briefly sets
     * payType to 2.
     */
    private int originalPayType;

    // payType: 0 零钱, 1 银行卡, 2 添加银行卡, 3 支付宝, 4 微信
    ArrayList<PayTypeInfo> payTypeList = new ArrayList<>();

    public PayChooseDialog() {

    }

    public static PayChooseDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        PayChooseDialog payDialog = new PayChooseDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        payDialog.setArguments(args);
        return payDialog;
    }


    /**
     * Adds one row for each entry of payModeList, in list order, and skips unknown or unsupported
     * modes. For example, ["WxPay", "AliPay"] with both supported gives WeChat first, then Alipay.
     * "JdPay" adds every bank card without checking isBindCard. With a null or empty payModeList,
     * it falls back to Alipay, then WeChat, then bound cards.
     */
    private void buildPayTypeList() {
        ArrayList<String> payModeList = payInfo.payModeList;
        if (payModeList != null && payModeList.size() > 0) {
            for (int i = 0; i < payModeList.size(); i++) {
                if (payModeList.get(i).equals("AliPay") && payInfo.isAliPaySupported) {
                    PayTypeInfo aliInfo = new PayTypeInfo();
                    aliInfo.payType = 3;
                    aliInfo.singleLimit = payInfo.aliPayTotal;
                    aliInfo.singleDayLimit = payInfo.aliPayRemain;
                    aliInfo.aliPayAvailable = payInfo.isAliPayAvailable;
                    payTypeList.add(aliInfo);
                } else if (payModeList.get(i).equals("WxPay") && payInfo.isWxPaySupported) {
                    PayTypeInfo wxInfo = new PayTypeInfo();
                    wxInfo.payType = 4;
                    wxInfo.singleLimit = payInfo.wxPayTotal;
                    wxInfo.singleDayLimit = payInfo.wxPayRemain;
                    wxInfo.wxPayAvailable = payInfo.isWxPayAvailable;
                    payTypeList.add(wxInfo);
                } else if (payModeList.get(i).equals("JdPay") && payInfo.isJdPaySupported) {
                    payTypeList.addAll(payInfo.bankInfoList);
                }
            }

        } else {
            if (payInfo.isAliPaySupported) {
                PayTypeInfo aliInfo = new PayTypeInfo();
                aliInfo.payType = 3;
                aliInfo.singleLimit = payInfo.aliPayTotal;
                aliInfo.singleDayLimit = payInfo.aliPayRemain;
                aliInfo.aliPayAvailable = payInfo.isAliPayAvailable;

                payTypeList.add(aliInfo);
            }
            if (payInfo.isWxPaySupported) {
                PayTypeInfo wxInfo = new PayTypeInfo();
                wxInfo.payType = 4;
                wxInfo.singleLimit = payInfo.wxPayTotal;
                wxInfo.singleDayLimit = payInfo.wxPayRemain;
                wxInfo.wxPayAvailable = payInfo.isWxPayAvailable;
                payTypeList.add(wxInfo);
            }
            // In the fallback path, cards are listed only when a card is bound and the card list
            // is non-empty.
            if (isBindCard && payInfo.bankInfoList.size() > 0) {
                payTypeList.addAll(payInfo.bankInfoList);
            }
        }
    }


    private void initRecyclerView(View view) {
        RecyclerView choosePayList = view.findViewById(R.id.pay_type_list);
        // 设置固定大小
        choosePayList.setHasFixedSize(true);
        // 使用一个线性布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        choosePayList.setLayoutManager(layoutManager);

        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(context);
        // When the balance row is supported it always comes first, because it is added before
        // buildPayTypeList runs.
        if (payInfo.isChangeSupported) {
            PayTypeInfo changeInfo = new PayTypeInfo();
            changeInfo.changeAvailable = isChangeAvailable;
            changeInfo.changeBalance = balanceText;
            changeInfo.payType = 0;
            payTypeList.add(changeInfo);
        }

        buildPayTypeList();

        // An add-card row (payType 2) goes last when there are no cards, or when the last card's
        // phoneNo contains "*". For example, no cards with only Alipay supported gives [Alipay,
        // add card], and the add-card row sits at position 1.
        int lastIndex = payInfo.bankInfoList.size() - 1;
        if (lastIndex >= 0) {
            PayTypeInfo bankInfo = payInfo.bankInfoList.get(lastIndex);
            if (bankInfo.phoneNo.contains("*")) {
                PayTypeInfo addCardInfo = new PayTypeInfo();
                addCardInfo.payType = 2;
                payTypeList.add(addCardInfo);
            }
        } else {
            PayTypeInfo bankInfo = new PayTypeInfo();
            bankInfo.payType = 2;
            payTypeList.add(bankInfo);
        }

        payTypeAdapter.appendPayTypes(payTypeList);

        choosePayList.setAdapter(payTypeAdapter);
        // Taps reach onItemClick with the adapter position, which indexes payTypeList directly.
        choosePayList.addOnItemTouchListener(new RecyclerItemClickListener(context, this));

        view.findViewById(R.id.ib_choose_pay_back).setOnClickListener(this);
    }

    private void notifyPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // The add-card row keeps the dialog open, because the card activity's result comes back to
        // this fragment.
        if (payInfo.payType != 2) {
            dismiss();
        }
        if (payCallback != null) {
            payCallback.onPaySelected(redPacketInfo, payInfo);
        }
    }

    private void notifyPayBack(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        if (payInfo.payType != 2) {
            dismiss();
        }
        if (payCallback != null) {
            payCallback.onPayBack(redPacketInfo, payInfo);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // When balance, Alipay and WeChat are all unsupported, the list holds only bank cards and
        // the optional add-card row. Any row other than the last add-card row is therefore handled
        // as a card.
        if (!payInfo.isChangeSupported && !payInfo.isAliPaySupported && !payInfo.isWxPaySupported) {
            // Only the last row can be the add-card row, so both the position and the type are
            // checked.
            if (position == payTypeList.size() - 1 && payTypeList.get(position).payType == 2) {
                // The callback sees payType 2 during the call. Afterwards payType goes back to the
                // value from onCreate, so an unfinished card bind keeps the earlier choice.
                payInfo.payType = 2;
                notifyPaySelected(redPacketInfo, payInfo);

                payInfo.payType = originalPayType;

                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 1);
                intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
                // Request code 1 is the one matched in onActivityResult.
                this.startActivityForResult(intent, 1);

            } else {
                PayTypeInfo payTypeInfo = payTypeList.get(position);
                // Taps on cards whose jdAvailable is false are ignored.
                if (payTypeInfo.jdAvailable) {
                    payInfo.payType = 1;
                    payInfo.bankName = payTypeInfo.bankName;
                    payInfo.cardSuffix = payTypeInfo.cardSuffix;
                    payInfo.phoneNo = payTypeInfo.phoneNo;
                    payInfo.bankCardId = payTypeInfo.bankCardId;

                    notifyPaySelected(redPacketInfo, payInfo);
                }
            }
        } else {
            PayTypeInfo payTypeInfo = payTypeList.get(position);
            if (position == payTypeList.size() - 1 && payTypeList.get(position).payType == 2) {
                payInfo.payType = 2;
                notifyPaySelected(redPacketInfo, payInfo);

                payInfo.payType = originalPayType;

                Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                intent.putExtra("bind_from_tag", 1);
                intent.putExtra("extra_charge_amount", redPacketInfo.redPacketAmount);
                this.startActivityForResult(intent, 1);

            } else if (payTypeInfo.payType == 1) {
                if (payTypeInfo.jdAvailable) {
                    payInfo.payType = 1;
                    payInfo.bankName = payTypeInfo.bankName;
                    payInfo.cardSuffix = payTypeInfo.cardSuffix;
                    payInfo.phoneNo = payTypeInfo.phoneNo;
                    payInfo.bankCardId = payTypeInfo.bankCardId;

                    notifyPaySelected(redPacketInfo, payInfo);
                }
            } else if (payTypeInfo.payType == 0) {
                // Uses the flag from onCreate, which is the same value stored in the row's
                // changeAvailable.
                if (isChangeAvailable) {
                    payInfo.payType = 0;
                    notifyPaySelected(redPacketInfo, payInfo);
                }
            } else if (payTypeInfo.payType == 3) {
                if (payTypeInfo.aliPayAvailable) {

                    payInfo.payType = payTypeInfo.payType;
                    notifyPaySelected(redPacketInfo, payInfo);

                }
            } else if (payTypeInfo.payType == 4) {
                if (payTypeInfo.wxPayAvailable) {
                    payInfo.payType = payTypeInfo.payType;
                    notifyPaySelected(redPacketInfo, payInfo);
                }
            }
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // This dialog works without a presenter.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Copies the returned card into payInfo and marks it as bound and selected as payType
            // 1.
            BankInfo bankInfo = data.getParcelableExtra("extra_bank_info");

            payInfo.billRef = bankInfo.billRef;
            payInfo.cardNo = bankInfo.cardNo;
            payInfo.bankName = bankInfo.bankName;
            payInfo.cardSuffix = bankInfo.cardSuffix;
            payInfo.IDNo = bankInfo.IDNo;
            payInfo.realName = bankInfo.realName;
            payInfo.phoneNo = bankInfo.phoneNo;
            payInfo.isBindCard = true;

            payInfo.payType = 1;

            PayTypeInfo payTypeInfo = new PayTypeInfo();
            payTypeInfo.cardSuffix = bankInfo.cardSuffix;
            payTypeInfo.bankName = bankInfo.bankName;
            payTypeInfo.phoneNo = bankInfo.phoneNo;

            // The new row gets fixed limit strings and is marked usable. It is then appended to
            // payInfo.bankInfoList before the callback receives payInfo.
            payTypeInfo.singleLimit = "200";
            payTypeInfo.singleDayLimit = "10000";
            payTypeInfo.jdAvailable = true;
            payTypeInfo.payType = 1;

            payInfo.bankInfoList.add(payTypeInfo);

            addBankCardCallback.onBankCardAdded(redPacketInfo, payInfo);

            // Dismissed here because the add-card tap left the dialog open.
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_choose_pay_back) {
            // The back button reports payInfo in its current state through onPayBack.
            notifyPayBack(redPacketInfo, payInfo);
        }
    }


    public static interface PayChooseCallback {
        void onPaySelected(RedPacketInfo redPacketInfo, PayInfo payInfo);

        void onPayBack(RedPacketInfo redPacketInfo, PayInfo payInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Each cast is checked on its own, so the error names the specific interface that is
            // missing.
            payCallback = (PayChooseCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Calling Fragment must implement PayChooseDialogCallback");
        }
        try {
            addBankCardCallback = (AddBankCardCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Calling Fragment must implement AddBankCardCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");

            // These values are saved before any tap changes payInfo. The balance is turned into
            // display text for the balance row.
            originalPayType = payInfo.payType;
            isBindCard = payInfo.isBindCard;
            isChangeAvailable = payInfo.isChangeAvailable;
            balanceText = String.valueOf(payInfo.balance);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_choose_pay_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView(view);
    }
}
