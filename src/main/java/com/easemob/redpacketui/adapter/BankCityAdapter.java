/*
 * Shows one text row per BankInfo, choosing the province, city or branch name field from the list
 * type fixed at construction. setBankInfos replaces the data and appendBankInfos adds to the end.
 * Each of them triggers a full redraw.
 */
package com.easemob.redpacketui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class BankCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BankInfo> bankInfos;

    /**
     * Set once in the constructor and compared in bindItem with 276, 286 and 296.
     */
    private int listType;

    public BankCityAdapter(int listType) {
        this.listType = listType;
        bankInfos = new ArrayList<>();
    }


    private void bindItem(BankCityViewHolder viewHolder, int position) {
        BankInfo bankInfo = bankInfos.get(position);
        // For any list type other than the three handled values, the row shows an empty string.
        String info = "";
        // the list type decides whether province, city or branch name is shown
        if (listType == 276) {
            info = bankInfo.province;
        } else if (listType == 286) {
            info = bankInfo.city;
        } else if (listType == 296) {
            info = bankInfo.branchName;
        }
        viewHolder.cityName.setText(info);
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getSize() {
        return bankInfos.size();
    }

    /**
     * Appends without checking for duplicates, so adding the same batch twice shows every entry
     * twice.
     */
    public void appendBankInfos(ArrayList<BankInfo> moreBankInfos) {
        bankInfos.addAll(moreBankInfos);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it skip the notify
     * calls.
     */
    public ArrayList<BankInfo> getBankInfos() {
        return bankInfos;
    }

    /**
     * Replaces the contents by copying the argument's elements, so later changes to the argument
     * are not seen.
     */
    public void setBankInfos(ArrayList<BankInfo> bankInfos) {
        this.bankInfos.clear();
        this.bankInfos.addAll(bankInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bankInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BankCityAdapter.BankCityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_bank_city_list_item, parent, false);
        return new BankCityAdapter.BankCityViewHolder(view);
    }

    private static class BankCityViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;

        BankCityViewHolder(View itemView) {

            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            cityName = view.findViewById(R.id.tv_item_name);
        }
    }
}
