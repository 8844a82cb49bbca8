/*
 * Runs the card-completion requests for a WithdrawView. loadBankInfo, loadBankList and
 * queryBankBranch perform lookups through BankProvinceHelper, BankCityHelper and BankBranchHelper,
 * and updateCardInfo saves the chosen province, city and branch on the card. All three lookups
 * report through BankInfoCallback to the same onBankInfoSuccess, so the view has to track which
 * list it asked for. Every callback checks isDetached() before touching the view.
 */
package com.easemob.redpacketsdk.presenter;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.helper.BankBranchHelper;
import com.easemob.redpacketsdk.helper.BankCityHelper;
import com.easemob.redpacketsdk.helper.BankProvinceHelper;
import com.easemob.redpacketsdk.helper.CompleteCardHelper;
import com.easemob.redpacketsdk.mvp.BasePresenter2;
import com.easemob.redpacketsdk.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：从余额提现的Presenter
 */

public class WithdrawPresenter2 extends BasePresenter2<WithdrawPresenter2.WithdrawView> {

    /**
     * Posts the card id together with province, city, branch name and branch code, all taken from
     * the WithdrawInfo without checks.
     */
    public void updateCardInfo(WithdrawInfo info) {
        CompleteCardHelper helper = new CompleteCardHelper();

        helper.setCallback(new CompleteCallback());
        HashMap<String, String> params = new HashMap<>();

        params.put("CardId", info.bankCardId);
        params.put("Province", info.province);
        params.put("City", info.city);
        params.put("BankBranchName", info.branchName);
        params.put("BankBranchCode", info.branchCode);

        String url = "https://rpv2.easemob.com/api/hongbao/payment/update-card-info";
        helper.sendPost(url, params);
    }

    /**
     * Uses BankCityHelper with parameters that RequestParams builds from the province code;
     * results go to onBankInfoSuccess like the other lookups.
     */
    public void loadBankList(String provinceCode) {
        BankCityHelper helper = new BankCityHelper();

        helper.setCallback(new BankInfoCallback());

        HashMap<String, String> params = RequestParams.getInstance().getCityParams(provinceCode);
        helper.sendGet(params);
    }

    /**
     * Branch lookup needs the city code plus the card's bank number and name.
     */
    public void queryBankBranch(String cityCode, String bankNo, String bankName) {
        BankBranchHelper helper = new BankBranchHelper();

        helper.setCallback(new BankInfoCallback());

        HashMap<String, String> params = RequestParams.getInstance().getBranchParams(cityCode, bankNo, bankName);
        helper.sendGet(params);
    }

    /**
     * 获取银行列表
     */
    public void loadBankInfo() {
        // Takes no input; the parameters come from RequestParams alone.
        BankProvinceHelper helper = new BankProvinceHelper();

        helper.setCallback(new BankInfoCallback());

        HashMap<String, String> params = RequestParams.getInstance().getProvinceParams();
        helper.sendGet(params);
    }

    /**
     * One callback type serves all three lookups, and nothing in the reply records which request
     * it answers.
     */
    public class BankInfoCallback implements RPValueCallback<ArrayList<BankInfo>> {
        @Override
        public void onSuccess(ArrayList<BankInfo> bankInfos) {
            handleBankInfo(bankInfos);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onBankInfoError(error, msg);
            }
        }

        public void handleBankInfo(ArrayList<BankInfo> bankInfos) {
            if (!isDetached()) {
                view.onBankInfoSuccess(bankInfos);
            }
        }
    }


    public class CompleteCallback implements RPValueCallback<String> {
        @Override
        public void onSuccess(String result) {
            handleComplete(result);
        }

        @Override
        public void onError(String error, String msg) {
            if (!isDetached()) {
                view.onCompleteError(error, msg);
            }
        }

        /**
         * The reply string is ignored; the view only learns that the update succeeded.
         */
        public void handleComplete(String result) {
            if (!isDetached()) {
                view.onCompleteSuccess();
            }
        }
    }

    public interface WithdrawView {

        public void onBankInfoSuccess(ArrayList<BankInfo> bankInfos);

        public void onBankInfoError(String error, String msg);

        public void onCompleteSuccess();

        public void onCompleteError(String error, String msg);
    }
}
