/*
 * Lists the user's bank cards, lets the user remove one after a confirmation dialog, and opens the
 * add-card screen. initViews builds the RecyclerView and asks the presenter for the list. Results
 * come back through showCardList, removeCardSuccess and the two error callbacks. Removal takes two
 * steps: onDelete stores the card id and position, and onConfirm sends that id to the presenter.
 * The first list loaded fixes hasCards, and each later load or removal compares against it to set
 * emptyState.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.CardListContract;
import com.easemob.redpacketsdk.presenter.impl.CardListPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.BankCardAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;

import java.util.ArrayList;

public class CardListFragment extends BaseFragment implements CardListContract.View, BankCardAdapter.OnDeleteListener, HintMessageDialog.HintMessageDialogListener{

    //是否是第一次加载
    private boolean firstLoad = true;
    private BankCardAdapter bankCardAdapter;
    //当前是否有卡
    private boolean hasCards;
    //操作后的卡集合
    private ArrayList<BankInfo> bankInfoList;
    //标识
    public int emptyState = -1;
    private LinearLayout emptyView;

    /**
     * These hold the card chosen in onDelete: onConfirm sends the id, and removeCardSuccess
     * removes the position; -1 means no card has been chosen yet.
     */
    private String pendingBankCardId = "";
    private int pendingRemovePosition = -1;

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    /**
     * Request code 1 is matched in onActivityResult, where RESULT_OK reloads the list; the current
     * list goes along under "extra_bank_list_info".
     */
    public void openAddCard() {
        Intent intent = new Intent(context, RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", 5);
        intent.putExtra("extra_bank_list_info", bankInfoList);
        startActivityForResult(intent, 1);
    }

    public static CardListFragment newInstance(){
        return new CardListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_card_list;
    }

    @Override
    protected void initViews(View targetView, Bundle savedInstanceState) {
        emptyView = targetView.findViewById(R.id.layout_empty_view);
        targetView.findViewById(R.id.btn_add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCard();
            }
        });
        RecyclerView bankCardList = targetView.findViewById(R.id.bankcard_list);
        bankCardList.setHasFixedSize(true);
        bankCardList.setLayoutManager(new LinearLayoutManager(context));
        bankCardList.setItemAnimator(new DefaultItemAnimator());
        bankCardAdapter = new BankCardAdapter(context);
        bankCardAdapter.setOnDeleteListener(this);
        bankCardList.setAdapter(bankCardAdapter);
        ((CardListContract.Presenter) presenter).getCardList();
        // The list request goes out before the loading view is shown; showCardList or
        // showCardListError hides it again.
        showLoading();
    }

    //删除卡操作
    @Override
    public void onDelete(BankInfo cardInfo, int position) {
        HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.msg_you_are_remove_bankcard), 102);
        dialog.setDialogListener(this);

        if (getActivity() != null) {
            dialog.show(getActivityFragmentManager(getActivity()), "HintMessageDialog");
        }
        // The position and id are stored even when no activity is attached and the dialog is not
        // shown.
        this.pendingRemovePosition = position;
        this.pendingBankCardId = cardInfo.bankCardId;
    }

    /**
     * Sends the id stored by onDelete to the presenter; removeCardSuccess or removeCardError hides
     * the loading shown here.
     */
    @Override
    public void onConfirm() {
        ((CardListContract.Presenter) presenter).removeCard(pendingBankCardId);
        showLoading();
    }

    @Override
    public void onCancel() {

    }

    public CardListContract.Presenter<CardListContract.View> createPresenter() {
        return new CardListPresenter();
    }

    public void reloadCardList() {
        ((CardListContract.Presenter) presenter).getCardList();
        showLoading();
    }

    /**
     * Compares the current list with hasCards, which only the first showCardList sets. Example:
     * two cards at first load, then zero cards now, gives 0; no cards at first load, then one card
     * now, gives 1. A null list, or any list whose emptiness matches the first load, gives -1.
     */
    private void updateEmptyState() {
        if (bankInfoList == null) {
            emptyState = -1;
        } else if (hasCards && bankInfoList.size() == 0){
            //去除卡
            emptyState = 0;
        } else if (!hasCards && bankInfoList.size() > 0) {
            //加卡
            emptyState = 1;
        } else {
            emptyState = -1;
        }
    }

    @Override
    public void showCardList(ArrayList<BankInfo> result) {
        // The host activity's loading view is hidden as well, because the retry in
        // showCardListError shows that one.
        hideLoading();

        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }

        // A null or empty result shows the empty view. An empty list also empties the adapter and
        // bankInfoList, so no removed card stays listed.
        if(result == null || result.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            // A null result only shows the empty view and leaves the adapter and bankInfoList as
            // they were.
            if (result != null) {
                bankCardAdapter.setBankCards(result);
                bankInfoList = result;
            }
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            bankCardAdapter.setBankCards(result);
            bankInfoList = result;
        }

        // The first answer, empty or not, decides hasCards and clears firstLoad, so every later
        // answer goes through updateEmptyState instead.
        if (firstLoad) {
            if (result == null || result.size() == 0) {
                //没有卡
                hasCards = false;
                firstLoad = false;
            } else {
                //有卡
                hasCards = true;
                firstLoad = false;
            }
        } else {
            //当发生加卡去卡的时候判定状态
            updateEmptyState();
        }
    }

    @Override
    public void removeCardSuccess() {
        hideLoading();
        showToast(context.getString(R.string.msg_remove_bankcard_success));

        // The same index is removed from the adapter and from bankInfoList, so both must still
        // match the list shown when onDelete ran. The empty view appears once the last card is
        // gone.
        if (pendingRemovePosition != -1) {
            bankCardAdapter.removeCard(pendingRemovePosition);
            bankInfoList.remove(pendingRemovePosition);
            if (bankInfoList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        updateEmptyState();
    }

    @Override
    public void removeCardError(String code, String message) {
        hideLoading();
        // Code "100" shows the message in a HintMessageDialog of type 100 with no listener set, so
        // its buttons call nothing here; other codes only toast.
        if (code.equals("100")) {
            HintMessageDialog dialog = HintMessageDialog.newInstance(message, 100);
            if (getActivity() != null) {
                dialog.show(getActivityFragmentManager(getActivity()), "HintMessageDialog");
            }
        } else {
            showToast(message);
        }
    }

    @Override
    public void showCardListError(String code, String message) {
        showToast(message);
        hideLoading();
        if (getActivity() != null) {
            ((RPChangeActivity) getActivity()).hideLoading();
        }
        // The retry hides the error view, shows the host's loading view and asks for the list
        // again; this method or showCardList hides that loading.
        showErrorView(true, "", new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // the error view gives way to the host's loading view (hideLoading leaves an error view up)
                showErrorView(false, "", null);
                ((RPChangeActivity) getActivity()).showLoading();
                ((CardListContract.Presenter) presenter).getCardList();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 from openAddCard with RESULT_OK reloads; other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            reloadCardList();
        }
    }

    @Override
    public void onDestroy() {
        // Hides the host's loading view so it does not stay up after this fragment goes away; the
        // cast assumes the host is RPChangeActivity.
        super.onDestroy();
        ((RPChangeActivity) getActivity()).hideLoading();
    }
}
