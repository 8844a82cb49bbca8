/*
 * Lets the user complete a withdrawal bank card by picking a province, then a city, then a branch,
 * and submits the completed WithdrawInfo through a BankInfoPresenter. Each picker click sets
 * pendingListType and either shows the cached list or asks the presenter to load it. The
 * presenter's show*List callbacks cache the list and open BankInfoListDialog with this fragment as
 * its target. A pick comes back through onBankInfoLoaded, which stores the label and code and
 * clears the next level's cache. After a successful submit, completeAndRefresh leaves the screen
 * and tells the target fragment to refresh.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.contract.BankInfoContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.BankInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 补全提现银行卡信息
 */
public class CompleteCardInfoFragment extends BaseFragment
        implements View.OnClickListener, BankInfoContract.View, BankInfoListDialog.BankInfoPickCallback {

    /**
     * Target fragment to notify after the card info is completed. initViews takes it from
     * getTargetFragment.
     */
    private RefreshCallback refreshCallback;

    /**
     * Card being completed, read from the arguments. onClick writes the chosen province, city and
     * branch into it before submitting.
     */
    private WithdrawInfo withdrawInfo;

    private Button completeButton;
    private TextView provinceView, cityView, bankBranchView;

    /**
     * Text that the presenter supplies with the branch list. On submit it is put in front of the
     * shown branch name, so prefix "A" and shown name "B" give branchName "AB".
     */
    private String branchPrefix;
    /**
     * Codes of the current picks. A pick whose code field is empty leaves the previous code in
     * place, and onClick treats an empty code as not yet picked.
     */
    private String provinceCode;
    private String cityCode;
    private String branchCode;

    // 列表类型: 276 省份, 286 城市, 296 开户支行
    private int pendingListType = 0;

    /**
     * Cached list for each level. The show*List callbacks replace these lists, and re-picking a
     * higher level empties them, so the next click loads them again.
     */
    private ArrayList<BankInfo> provinceList = new ArrayList<>();
    private ArrayList<BankInfo> cityList = new ArrayList<>();
    private ArrayList<BankInfo> branchList = new ArrayList<>();


    public CompleteCardInfoFragment() {

    }

    /**
     * Stores the card under args_withdraw_info, the key that initViews reads back.
     */
    public static CompleteCardInfoFragment newInstance(WithdrawInfo withdrawInfo) {
        CompleteCardInfoFragment fragment = new CompleteCardInfoFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("args_withdraw_info", withdrawInfo);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A target fragment of the wrong type fails here during setup with a named interface,
        // rather than later at refresh time.
        try {
            refreshCallback = (RefreshCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshWithdrawCallback");
        }

        if (getArguments() != null) {
            withdrawInfo = getArguments().getParcelable("args_withdraw_info");
        }

        TextView cardNameView = view.findViewById(R.id.tv_add_bankcard_name);
        TextView cardNoView = view.findViewById(R.id.tv_add_bankcard_no);
        completeButton = view.findViewById(R.id.btn_complete_ok);
        provinceView = view.findViewById(R.id.tv_province_name);
        cityView = view.findViewById(R.id.tv_city_name);
        bankBranchView = view.findViewById(R.id.tv_open_bank_name);

        cardNameView.setText(withdrawInfo.bankName);
        cardNoView.setText(withdrawInfo.cardNo);
        // Stays disabled until updateCompleteButton sees all three fields filled.
        completeButton.setEnabled(false);

        completeButton.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        bankBranchView.setOnClickListener(this);
    }

    @Override
    public void onBankInfoLoaded(BankInfo bankInfo, int requestCode) {
        if (bankInfo != null) {
            if (requestCode == 276) {
                provinceView.setText(bankInfo.province);
                if (!TextUtils.isEmpty(bankInfo.provinceNo)){
                    provinceCode = bankInfo.provinceNo;
                }

                // A new province makes the cached cities stale. Clearing them forces the next city
                // click to load cities for the new provinceCode.
                if (cityList != null && cityList.size() > 0) {
                    cityList.clear();
                }

            } else if (requestCode == 286) {
                cityView.setText(bankInfo.city);
                if (!TextUtils.isEmpty(bankInfo.cityNo)){
                    cityCode = bankInfo.cityNo;
                }

                // A new city makes the cached branches stale, so the next branch click loads them
                // again for the new cityCode.
                if (branchList != null && branchList.size() > 0) {
                    branchList.clear();
                }

            } else if (requestCode == 296) {
                bankBranchView.setText(bankInfo.branchName);
                branchCode = bankInfo.branchCode;
            }
            updateCompleteButton();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_complete_card_info;
    }

    @Override
    public void completeAndRefresh() {
        // Hides the submit spinner and leaves this screen, then notifies the target so it can
        // reload with the completed card.
        hideLoading();
        getActivity().onBackPressed();
        refreshCallback.onRefresh();
    }


    @Override
    public IBasePresenter createPresenter() {
        return newPresenter();
    }


    public void updateCompleteButton() {
        // Only ever enables the button, never disables it. onClick repeats the real checks against
        // the codes and lists.
        if (!completeButton.isEnabled() &&
                !TextUtils.isEmpty(provinceView.getText().toString()) &&
                !TextUtils.isEmpty(cityView.getText().toString()) &&
                !TextUtils.isEmpty(bankBranchView.getText().toString())) {
            completeButton.setEnabled(true);
        }
    }

    public static interface RefreshCallback {
        void onRefresh();
    }

    public BankInfoContract.Presenter<BankInfoContract.View> newPresenter() {
        return new BankInfoPresenter();
    }

    @Override
    public void onBankInfoError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    private void showListDialog(ArrayList<BankInfo> list) {
        // Opens nothing before a picker has been clicked or when the list is empty. For example, a
        // loaded province list of size 0 opens no dialog.
        if (pendingListType == 0 || list.size() <= 0) return;

        DialogFragment dialogFragment = BankInfoListDialog.newInstance(list, pendingListType);
        // Targeting this fragment lets the list dialog return the pick here.
        dialogFragment.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialogFragment.show(getActivityFragmentManager(getActivity()), "dialog");
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated taps so that one burst cannot start two loads or two submits.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_complete_ok) {
            // Each level needs both a loaded list and a code. The checks run from the top down, so
            // the first missing level is the one reported.
            if (provinceList.size() == 0 || TextUtils.isEmpty(provinceCode)) {
                showToast(context.getString(R.string.choose_province_plz));
                return;
            }
            if (cityList.size() == 0 || TextUtils.isEmpty(cityCode)) {
                showToast(context.getString(R.string.choose_city_plz));
                return;
            }
            if (branchList.size() == 0 || TextUtils.isEmpty(branchCode)) {
                showTip(context.getString(R.string.choose_bank_branch_name_plz));
                return;
            }
            // Submits the shown labels for province, city and branch, and the code only for the
            // branch.
            withdrawInfo.province = provinceView.getText().toString();
            withdrawInfo.city = cityView.getText().toString();
            if (!TextUtils.isEmpty(branchPrefix)) {
                withdrawInfo.branchName = branchPrefix + bankBranchView.getText().toString();
            } else {
                withdrawInfo.branchName = bankBranchView.getText().toString();
            }
            withdrawInfo.branchCode = branchCode;

            ((BankInfoContract.Presenter) presenter).completeBankInfo(withdrawInfo);
            // The submit result arrives through completeAndRefresh or onCompleteError, and both of
            // them hide this spinner.
            showLoading();
        }
        if (viewId == R.id.tv_province_name) {
            // The type is set before loading so that showListDialog knows which list it is opening
            // when the presenter answers.
            pendingListType = 276;
            // Cached provinces are reused. Otherwise the presenter loads them and calls
            // showProvinceList.
            if (provinceList.size() > 0) {
                showProvinceList(provinceList);
            } else {
                ((BankInfoContract.Presenter) presenter).loadBankProvince(pendingListType);
                showLoading();
            }
        }
        if (viewId == R.id.tv_city_name) {
            pendingListType = 286;

            // Cities are loaded by provinceCode, so a province must be picked first.
            if (provinceList.size() == 0 || TextUtils.isEmpty(provinceCode)) {
                showToast(context.getString(R.string.choose_province_plz));
                return;
            }

            if (cityList.size() > 0) {
                showCityList(cityList);
            } else {
                ((BankInfoContract.Presenter) presenter).loadBankCity(provinceCode, pendingListType);
                showLoading();
            }
        }
        if (viewId == R.id.tv_open_bank_name) {
            pendingListType = 296;

            if (provinceList.size() == 0 || TextUtils.isEmpty(provinceCode)) {
                showToast(context.getString(R.string.choose_province_plz));
                return;
            }
            if (cityList.size() == 0 || TextUtils.isEmpty(cityCode)) {
                showToast(context.getString(R.string.choose_city_plz));
                return;
            }

            // The branch load uses cityCode together with the card's bank number and bank name.
            if (branchList.size() > 0) {
                showBankBranchList(branchList, branchPrefix);
            } else {
                ((BankInfoContract.Presenter) presenter).loadBankBranch(cityCode, withdrawInfo.bankNo, withdrawInfo.bankName, pendingListType);
                showLoading();
            }
        }
    }

    @Override
    public void onCompleteError(String code, String message) {
        hideLoading();
        showTip(message);
    }

    @Override
    public void showBankBranchList(ArrayList<BankInfo> bankInfoList, String branchPrefix) {
        hideLoading();
        // Caches the list and the prefix so that later clicks reopen the dialog without loading
        // again.
        this.branchList = bankInfoList;
        this.branchPrefix = branchPrefix;

        showListDialog(bankInfoList);
    }

    @Override
    public void showCityList(ArrayList<BankInfo> cityList) {
        hideLoading();
        this.cityList = cityList;

        showListDialog(cityList);
    }

    @Override
    public void showProvinceList(ArrayList<BankInfo> provinceList) {
        hideLoading();
        this.provinceList = provinceList;

        showListDialog(provinceList);
    }

}
