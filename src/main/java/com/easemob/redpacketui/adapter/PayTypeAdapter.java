/*
 * Shows payment options, one row per PayTypeInfo, with the icon, label, limit text and
 * clickability chosen by its payType code and the matching availability flag. Code 0 shows the
 * my_change text with the balance, and 1 the jd_pay text with the bank name and card suffix. Code
 * 2 is the add_bankcard entry, 3 is ali_pay and 4 is wx_pay. Unavailable options get a grey icon,
 * the unselected text colour and a root that can't be clicked. Items come in only through
 * appendPayTypes.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayTypeInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PayTypeInfo> payTypes;
    private Context context;

    public PayTypeAdapter(Context context) {
        payTypes = new ArrayList<>();
        this.context = context;
    }

    private void bindItem(PayTypeViewHolder holder, int position) {
        PayTypeInfo payTypeInfo = payTypes.get(position);
        // The limit text is made visible for every row first, because holders are recycled; only
        // payType 2 hides it again.
        holder.limitText.setVisibility(View.VISIBLE);

        // 如果是零钱类型的payType
        if (payTypeInfo.payType == 0) {
            // The my_change format is filled with changeBalance in both the available and the
            // unavailable state; only the icon, colour, arrow and clickability differ.
            String text = String.format(context.getResources().getString(R.string.my_change), payTypeInfo.changeBalance);
            int iconId;
            // 更改零钱样式
            if (payTypeInfo.changeAvailable) {
                iconId = R.drawable.rp_change_icon;
                holder.typeName.setText(text);
                holder.icon.setImageResource(iconId);
            } else {
                iconId = R.drawable.rp_change_icon_grey;
                holder.arrow.setVisibility(View.GONE);
                holder.typeName.setTextColor(context.getResources().getColor(R.color.rp_text_unselected));
                holder.rootView.setClickable(false);
                holder.typeName.setText(text);
                holder.icon.setImageResource(iconId);
            }
            // Only payType 0 hides the divider; no other branch touches it.
            holder.divider.setVisibility(View.GONE);

        } else if (payTypeInfo.payType == 1) {
            // 如果该类型的支付方式有
            if (payTypeInfo.jdAvailable) {
                // 需设置为京东的logo和字
                holder.typeName.setText(String.format(context.getResources().getString(R.string.jd_pay), payTypeInfo.bankName, payTypeInfo.cardSuffix));
                holder.icon.setImageResource(R.drawable.rp_jd_icon);
            } else {
                // 如果该支付方式没有，需加载一个flat的样式图片
                holder.typeName.setTextColor(context.getResources().getColor(R.color.rp_text_unselected));
                holder.typeName.setText(String.format(context.getResources().getString(R.string.jd_pay), payTypeInfo.bankName, payTypeInfo.cardSuffix));
                holder.rootView.setClickable(false);
                holder.icon.setImageResource(R.drawable.rp_jd_grey_icon);
            }

            //京东余额支付限额
            String label = context.getResources().getString(R.string.choose_pay_jd_limit);
            // The limit text fills the choose_pay_jd_limit format with singleLimit first, then
            // singleDayLimit.
            holder.limitText.setText(String.format(label, payTypeInfo.singleLimit, payTypeInfo.singleDayLimit));

        } else {

            // Handles every code other than 0 and 1. The text and icon start as an empty string
            // and 0, and whichever of 2, 3 or 4 matches fills them in; any other code is bound
            // with empty text and icon id 0.
            String text = "";
            int payIcon = 0;
            if (payTypeInfo.payType == 3) {
                text = context.getString(R.string.ali_pay);
                if (payTypeInfo.aliPayAvailable) {
                    payIcon = R.drawable.rp_alipay_icon;
                    // Sets the row clickable explicitly, which undoes a false left by an earlier
                    // bind of the same recycled holder.
                    holder.rootView.setClickable(true);
                } else {
                    payIcon = R.drawable.rp_alipay_icon_gray;
                    holder.arrow.setVisibility(View.GONE);
                    holder.typeName.setTextColor(context.getResources().getColor(R.color.rp_text_unselected));
                    holder.rootView.setClickable(false);
                }

                // ali_pay and wx_pay rows reuse the JD limit format with their own two limits.
                String label = context.getResources().getString(R.string.choose_pay_jd_limit);
                holder.limitText.setText(String.format(label, payTypeInfo.singleLimit, payTypeInfo.singleDayLimit));
            }
            if (payTypeInfo.payType == 4) {
                text = context.getString(R.string.wx_pay);
                if (payTypeInfo.wxPayAvailable) {
                    payIcon = R.drawable.rp_wxpay_icon;
                    holder.rootView.setClickable(true);
                } else {
                    payIcon = R.drawable.rp_wxpay_icon_gray;
                    holder.arrow.setVisibility(View.GONE);
                    holder.typeName.setTextColor(context.getResources().getColor(R.color.rp_text_unselected));
                    holder.rootView.setClickable(false);
                }

                String label = context.getResources().getString(R.string.choose_pay_jd_limit);
                holder.limitText.setText(String.format(label, payTypeInfo.singleLimit, payTypeInfo.singleDayLimit));
            }

            // The add-card row has no availability flag and no limit text.
            if (payTypeInfo.payType == 2) {
                text = context.getResources().getString(R.string.add_bankcard);
                payIcon = R.drawable.rp_add_card_icon;
                holder.limitText.setVisibility(View.GONE);
            }

            holder.typeName.setText(text);
            holder.icon.setImageResource(payIcon);
        }
    }

    /**
     * Appends without replacing, so calling it twice with the same options lists them twice.
     */
    public void appendPayTypes(ArrayList<PayTypeInfo> morePayTypes) {
        payTypes.addAll(morePayTypes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PayTypeAdapter.PayTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_choose_pay_list_item, parent, false);
        return new PayTypeAdapter.PayTypeViewHolder(view);
    }

    private static class PayTypeViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView typeName;
        TextView limitText;
        ImageView arrow;
        View divider;
        /**
         * Holds the row's root view, whose clickability bindItem turns on or off.
         */
        private View rootView;

        PayTypeViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            rootView = view;
            icon = view.findViewById(R.id.iv_pay_icon);
            typeName = view.findViewById(R.id.tv_pay_type);
            limitText = view.findViewById(R.id.tv_pay_type_limit);
            arrow = view.findViewById(R.id.iv_arrow_icon);
            divider = view.findViewById(R.id.item_divider);
        }
    }
}
