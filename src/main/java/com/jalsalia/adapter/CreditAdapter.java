/*
 * Shows a list of credit persons in a RecyclerView, one item_credit row each. onCreateViewHolder
 * inflates a row and wraps it in a ViewHolder whose views ButterKnife binds. onBindViewHolder then
 * fills that holder from the person at the given position, and getItemCount bounds the positions
 * the RecyclerView asks for.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalsalia.app.R;
import com.jalsalia.bean.CreditPerson;
import com.jalsalia.util.GlideUtil;
import com.jalsalia.util.UserInfoUtil;

import java.util.List;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.ViewHolder> {
    /**
     * Held by reference, so it must not be null, because getItemCount reads its size.
     */
    private List<CreditPerson> mCreditPersonList;
    private Context context;

    public CreditAdapter(Context context,List<CreditPerson> creditPersonList) {
        mCreditPersonList = creditPersonList;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_person_name)
        TextView tvPersonName;
        @Bind(R.id.iv_gender)
        ImageView ivGender;
        @Bind(R.id.tv_job)
        TextView tvJob;
        @Bind(R.id.tv_credit)
        TextView tvCredit;
        @Bind(R.id.tv_grade)
        TextView tvGrade;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    @Override
    public CreditAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are made for it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_credit,
                viewGroup, false);
        return new CreditAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditAdapter.ViewHolder viewHolder, int position) {
        CreditPerson creditPerson = mCreditPersonList.get(position);
        UserInfoUtil.setGenderIcon(creditPerson.getUserSex(), viewHolder.ivGender);
        viewHolder.tvPersonName.setText(creditPerson.getUserNick());
        // Joins branch and job with an underscore; for example, branch Sales and job Clerk give
        // Sales_Clerk.
        viewHolder.tvJob.setText(creditPerson.getBranchName() + "_" + creditPerson.getJobName());
        viewHolder.tvCredit.setText(creditPerson.getUserIntegral() + "");
        viewHolder.tvGrade.setText(creditPerson.getGrade() + "");
        GlideUtil.loadRoundImage(context, creditPerson.getUserPic(), viewHolder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return mCreditPersonList.size();
    }
}
