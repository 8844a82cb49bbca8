/*
 * Collects a card number, real name, ID number and phone number and submits them. While the number
 * is typed, each new six-digit prefix is sent for a BIN lookup. The answer sets bankName and
 * cardNoLength, and Next checks the number against them. The real-name lookup fills in and locks
 * the name and ID when the service returns them. Next validates all fields in order and builds
 * bankInfo. It then either applies to pay (tag 1), which ends the activity with the card as its
 * result, or binds the card, whose SMS code is entered in PhoneCaptchaFragment, stacked over this
 * form.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.BindCardContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.callback.SimpleTextWatcher;
import com.easemob.redpacketui.ui.activity.RPWebViewActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * The card form of RPBankCardActivity: the card number (its bank named by the BIN), the holder's real name and ID
 * (filled in and fixed once the service knows them) and the bank's phone. Next asks the bank for an SMS code and
 * goes on to PhoneCaptchaFragment; a card added while paying (tag 1) asks for the payment's code instead and
 * hands the card back to the caller.
 */
public class BindCardFragment extends BaseFragment implements BindCardContract.View, View.OnClickListener {

    /**
     * bindFromTag picks the header text and decides whether Next applies to pay or binds the card.
     */
    private int bindFromTag;
    private String chargeAmount;
    private EditText cardNoView, realNameView, idCardView, phoneView;
    private TextView bankNameView;
    /** The BIN last asked about, and the answer: the bank's name (null when unknown) and its card numbers' length. */
    private String queriedBin = "";
    private String bankName;
    private int cardNoLength;
    /**
     * Built by nextStep and completed with the billRef in toPhoneCaptcha, so that callback relies
     * on nextStep having run first.
     */
    private BankInfo bankInfo;

    public static BindCardFragment newInstance(int bindFrom, String chargeAmount, ArrayList<BankInfo> bankInfoList) {
        Bundle args = new Bundle();
        args.putInt("bind_from_tag", bindFrom);
        args.putString("extra_charge_amount", chargeAmount);
        args.putParcelableArrayList("extra_bank_list_info", bankInfoList);
        BindCardFragment fragment = new BindCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_bind_bankcard;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        bindFromTag = getArguments().getInt("bind_from_tag");
        chargeAmount = getArguments().getString("extra_charge_amount");
        ArrayList<BankInfo> bankInfoList = getArguments().getParcelableArrayList("extra_bank_list_info");

        // Tag 4 is checked first, then tag 1; otherwise a non-empty card list picks
        // document_add_bankcard and an empty or missing list picks the identity-verification text.
        int document;
        if (bindFromTag == 4) {
            document = R.string.document_recover_pwd;
        } else if (bindFromTag == 1) {
            document = R.string.document_add_pay_bankcard;
        } else if (bankInfoList != null && !bankInfoList.isEmpty()) {
            document = R.string.document_add_bankcard;
        } else {
            document = R.string.document_add_bankcard_verify_identity;
        }
        ((TextView) view.findViewById(R.id.tv_document_message)).setText(document);

        cardNoView = view.findViewById(R.id.ed_bankcard_number);
        bankNameView = view.findViewById(R.id.tv_bankcard_number);
        realNameView = view.findViewById(R.id.ed_real_name);
        idCardView = view.findViewById(R.id.ed_id_card_number);
        phoneView = view.findViewById(R.id.ed_phone_number);
        cardNoView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The prefix is the first six characters, or "" when fewer are typed, and it is
                // queried only when it changes. For example, "622202" triggers a lookup with the
                // full text, "6222021" does not, and deleting back to "62220" clears the bank name
                // without any query.
                String bin = s.length() < 6 ? "" : s.toString().substring(0, 6);
                if (!bin.equals(queriedBin)) {
                    queriedBin = bin;
                    // The bank name is cleared at once, so Next fails until the answer for the new
                    // prefix arrives.
                    bankName = null;
                    bankNameView.setText("");
                    if (!bin.isEmpty()) {
                        ((BindCardContract.Presenter) presenter).getCardBin(s.toString());
                    }
                }
            }
        });
        view.findViewById(R.id.iv_phone_number).setOnClickListener(this);
        view.findViewById(R.id.bind_bankcard_next_step).setOnClickListener(this);
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_insurance_agreement).setOnClickListener(this);
        ((BindCardContract.Presenter) presenter).getRealNameInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone_number) {
            showTip(getString(R.string.msg_phone_hint));
        } else if (id == R.id.tv_user_agreement || id == R.id.tv_insurance_agreement) {
            Intent intent = new Intent(context, RPWebViewActivity.class);
            intent.putExtra("webview_from", id == R.id.tv_user_agreement ? 1008 : 1009);
            startActivity(intent);
        } else if (id == R.id.bind_bankcard_next_step) {
            nextStep();
        }
    }

    private void nextStep() {
        String cardNo = cardNoView.getText().toString().trim();
        String realName = realNameView.getText().toString().trim();
        String idNo = idCardView.getText().toString().trim();
        String phoneNo = phoneView.getText().toString().trim();
        // The first failing check shows only its own toast: the bank must be known and the number
        // all digits of exactly cardNoLength (for example, 16 digits against 19 fails); the name
        // must be non-empty; the ID must be 17 digits plus a digit, X or x; the phone must be 11
        // digits starting with 1.
        if (bankName == null || !cardNo.matches("\\d+") || cardNo.length() != cardNoLength) {
            showToast(getString(R.string.error_is_bankcard_number));
        } else if (TextUtils.isEmpty(realName)) {
            showToast(getString(R.string.error_name_isnull));
        } else if (!idNo.matches("\\d{17}[\\dXx]")) {
            showToast(getString(R.string.error_is_id_card_number));
        } else if (!phoneNo.matches("1\\d{10}")) {
            showToast(getString(R.string.error_is_phone_number));
        } else {
            hideKeyboard();
            bankInfo = new BankInfo();
            bankInfo.cardNo = cardNo;
            // The last four characters of the checked number.
            bankInfo.cardSuffix = cardNo.substring(cardNo.length() - 4);
            bankInfo.bankName = bankName;
            bankInfo.realName = realName;
            bankInfo.IDNo = idNo;
            bankInfo.phoneNo = phoneNo;
            showLoading();
            // Tag 1 applies to pay the charge amount with this card; every other tag binds the
            // card.
            if (bindFromTag == 1) {
                ((BindCardContract.Presenter) presenter).applyPay(bankInfo, chargeAmount);
            } else {
                ((BindCardContract.Presenter) presenter).bindBankCard(bankInfo);
            }
        }
    }

    @Override
    public void showBankName(String bankName, int cardNoLength) {
        this.bankName = bankName;
        this.cardNoLength = cardNoLength;
        // The label shows the bank name followed by the debit_card string.
        bankNameView.setText(bankName + " " + getString(R.string.debit_card));
    }

    @Override
    public void onCardBinError(String event, String errMsg) {
        // The error message takes the bank name's place, and the null bankName keeps Next failing.
        bankName = null;
        bankNameView.setText(errMsg);
    }

    @Override
    public void showRealName(String realName, String idCardNo) {
        // An empty name leaves both fields empty and editable; otherwise they are filled and
        // locked.
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setText(realName);
            idCardView.setText(idCardNo);
            realNameView.setEnabled(false);
            idCardView.setEnabled(false);
        }
    }

    @Override
    public void onRealNameInfoError(String event, String errMsg) {
        // The holder types the name and ID in.
    }

    @Override
    public void toPhoneCaptcha(String billRef) {
        hideLoading();
        bankInfo.billRef = billRef;
        // This form is hidden rather than removed and the step goes on the back stack, so Back
        // returns to the form with its input intact.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.bc_fragment_container, PhoneCaptchaFragment.newInstance(bankInfo, bindFromTag), "phone_captcha")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBindCardError(String event, String errMsg) {
        hideLoading();
        showTip(errMsg);
    }

    @Override
    public void onApplyPaySuccess(BankInfo data) {
        hideLoading();
        Intent result = new Intent();
        result.putExtra("extra_bank_info", data);
        // The card is returned under extra_bank_info, the key AddCardDialog.onActivityResult
        // reads, and the activity then finishes.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public void onApplyPayError(String event, String errMsg) {
        hideLoading();
        // As with a bind error, loading ends and the form stays so the user can correct and retry.
        showTip(errMsg);
    }
}
