/*
 * Shows a list of provinces, cities or bank branches passed in its arguments and lets the user
 * filter it by typing. Each change in the search box rebuilds the adapter's list from the full
 * list, matching on the name field that listType selects. Tapping an item closes the dialog and
 * hands that item, with listType, to the target fragment. The target fragment must implement
 * BankInfoPickCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.BankCityAdapter;
import com.easemob.redpacketui.callback.RecyclerItemClickListener;
import com.easemob.redpacketui.callback.SimpleTextWatcher;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 省份、城市或开户支行列表（listType 276 / 286 / 296），可按名称筛选；选中的一项交给目标Fragment
 */
public class BankInfoListDialog extends BaseDialogFragment implements RecyclerItemClickListener.ItemClickCallback {

    private static final String ARGS_BANK_INFO_LIST = "args_bank_info_list";
    private static final String ARGS_LIST_TYPE = "args_list_type";

    /**
     * bankInfoList always holds the full list; the adapter holds the current filtered one, and
     * tapped positions index the adapter's list.
     */
    private ArrayList<BankInfo> bankInfoList;
    private int listType;
    private BankCityAdapter adapter;
    private BankInfoPickCallback callback;

    public static BankInfoListDialog newInstance(ArrayList<BankInfo> bankInfoList, int listType) {
        BankInfoListDialog dialog = new BankInfoListDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_BANK_INFO_LIST, bankInfoList);
        args.putInt(ARGS_LIST_TYPE, listType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            callback = (BankInfoPickCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement BankInfoPickCallback");
        }
        if (getArguments() != null) {
            bankInfoList = getArguments().getParcelableArrayList(ARGS_BANK_INFO_LIST);
            listType = getArguments().getInt(ARGS_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_bank_city_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = view.findViewById(R.id.bank_city_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BankCityAdapter(listType);
        adapter.setBankInfos(bankInfoList);
        listView.setAdapter(adapter);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, this));

        EditText searchView = view.findViewById(R.id.ed_search);
        searchView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, and contains("") is true, so clearing the box shows every
                // item again except those whose name is null.
                filter(s.toString().trim());
            }
        });
    }

    private void filter(String word) {
        ArrayList<BankInfo> matches = new ArrayList<>();
        for (BankInfo info : bankInfoList) {
            // 276 matches on province, 286 on city and any other type on branchName; for example,
            // with type 286, typing "an" keeps cities whose names contain "an".
            String name = listType == 276 ? info.province : listType == 286 ? info.city : info.branchName;
            if (name != null && name.contains(word)) {
                matches.add(info);
            }
        }
        adapter.setBankInfos(matches);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the adapter's list, such as -1 when no item is under the touch, are
        // ignored.
        if (position < 0 || position >= adapter.getSize()) {
            return;
        }
        // Taken from the adapter's filtered list, so after a search a position refers to the
        // matching item rather than to the full list.
        BankInfo bankInfo = adapter.getBankInfos().get(position);
        dismiss();
        // listType is passed back as the request code, so one target can tell which list the
        // choice came from.
        callback.onBankInfoLoaded(bankInfo, listType);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return null;
    }

    /**
     * Implemented by the target fragment to receive the picked item and the list type it came
     * from.
     */
    public interface BankInfoPickCallback {
        void onBankInfoLoaded(BankInfo bankInfo, int requestCode);
    }
}
