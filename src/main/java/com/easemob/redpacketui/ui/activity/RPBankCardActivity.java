package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.BindCardFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

/**
 * Binds a bank card: the card form, then the SMS code (PhoneCaptchaFragment), then, as bind_from_tag says, the
 * pay password (SetPayPasswordFragment). Tag 1 (a card added while paying) answers RESULT_OK with the card as
 * extra_bank_info once the bank has sent the payment's SMS code.
 */
public class RPBankCardActivity extends RPBaseActivity {

    private int bindFromTag;
    private String chargeAmount;
    private ArrayList<BankInfo> bankInfoList;
    private RPTitleBar titleBar;
    /** 0: the card and its SMS code; 1: the pay password, which back leaves instead of going to the used code. */
    private int currentStep;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        bindFromTag = getIntent().getIntExtra("bind_from_tag", 0);
        chargeAmount = getIntent().getStringExtra("extra_charge_amount");
        bankInfoList = getIntent().getParcelableArrayListExtra("extra_bank_list_info");
    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_bind_bankcard;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.bc_title_bar);
        titleBar.setTitle(getString(bindFromTag == 4 ? R.string.title_forget_pay_pwd : R.string.title_add_bankcard));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, BindCardFragment.newInstance(bindFromTag, chargeAmount, bankInfoList))
                    .commit();
        }
    }

    public void setToolbarTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setCurrentStep(int step) {
        currentStep = step;
    }

    @Override
    public void onBackPressed() {
        if (currentStep == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.bc_target_layout);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }
}
