package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

public interface BankInfoContract {
    interface Presenter<V> extends IBasePresenter<V> {

        /**
         * Lookups narrow step by step: provinces, then cities by province code, then branches by
         * city code and the card's bank number and name.
         */
        void loadBankProvince(int type);

        void loadBankCity(String provinceCode, int type);

        void loadBankBranch(String cityCode, String bankNo, String bankName, int type);

        void completeBankInfo(WithdrawInfo withdrawInfo);
    }

    interface View {

        void onBankInfoError(String event, String errMsg);

        void showProvinceList(ArrayList<BankInfo> list);

        void showCityList(ArrayList<BankInfo> list);

        /**
         * Branch results also carry the bank name.
         */
        void showBankBranchList(ArrayList<BankInfo> list, String bankName);

        void onCompleteError(String event, String errMsg);

        void completeAndRefresh();
    }
}
