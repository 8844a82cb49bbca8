/*
 * Loads bank provinces, cities and branches, and saves completed bank details, through an owned
 * WithdrawPresenter2 that reports back here as its WithdrawView. All three load calls share one
 * list callback. Each load call therefore records the caller's event value in mEventTag, and
 * onBankInfoSuccess uses that value to choose which view method gets the list. Only the tag from
 * the most recent load call is kept.
 */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.presenter.WithdrawPresenter2;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.contract.BankInfoContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;

public class BankInfoPresenter extends BasePresenter<BankInfoContract.View> implements WithdrawPresenter2.WithdrawView,
        BankInfoContract.Presenter<BankInfoContract.View> {

    /**
     * Event value from the last load call; it decides where the next list result goes.
     */
    private int mEventTag;
    private WithdrawPresenter2 mBankInfoModel;

    public BankInfoPresenter() {
        mBankInfoModel = new WithdrawPresenter2();
        mBankInfoModel.attachView(this);
    }

    @Override
    public void completeBankInfo(WithdrawInfo withdrawInfo) {
        mBankInfoModel.updateCardInfo(withdrawInfo);
    }

    @Override
    public void detach(boolean retainInstance) {
        super.detach(retainInstance);
        mBankInfoModel.release();
    }

    @Override
    public void loadBankBranch(String cityCode, String bankNo, String bankName, int event) {
        mBankInfoModel.queryBankBranch(cityCode, bankNo, bankName);
        mEventTag = event;
    }

    @Override
    public void loadBankCity(String provinceCode, int event) {
        mBankInfoModel.loadBankList(provinceCode);
        mEventTag = event;
    }

    @Override
    public void loadBankProvince(int event) {
        mBankInfoModel.loadBankInfo();
        mEventTag = event;
    }

    @Override
    public void onBankInfoError(String code, String msg) {
        mView.onBankInfoError(code, msg);
    }

    @Override
    public void onBankInfoSuccess(ArrayList<BankInfo> list) {
        // An empty list reaches no view method. A tag of 266 returns early, and tags other than
        // 276, 286 or 296 are dropped as well.
        if (list.size() > 0) {
            if (mEventTag == 266) {
                return;
            }
            if (mEventTag == 276) {
                mView.showProvinceList(list);
            } else if (mEventTag == 286) {
                mView.showCityList(list);
            } else if (mEventTag == 296) {
                String place = "";
                if (list.get(0).branchName.contains("公司")) {
                    // strip the common company prefix from every branch name and pass it separately
                    int index = list.get(0).branchName.indexOf("公司") + 2;
                    // For "ABC公司北京分行", index is 5 and the length 9 is larger, so place becomes
                    // "ABC公司". A name that ends right at 公司 leaves place empty, and no name is
                    // changed.
                    if (list.get(0).branchName.length() > index) {
                        place = list.get(0).branchName.substring(0,
                                list.get(0).branchName.indexOf("公司") + 2);
                    }
                    // Only the first entry's prefix is used; it is removed wherever it occurs in
                    // each name, and place is passed to the view alongside the list.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).branchName = list.get(i).branchName.replace(place, "");
                    }
                }
                mView.showBankBranchList(list, place);
            }
        }
    }

    @Override
    public void onCompleteError(String code, String msg) {
        mView.onCompleteError(code, msg);
    }

    @Override
    public void onCompleteSuccess() {
        mView.completeAndRefresh();
    }

}
