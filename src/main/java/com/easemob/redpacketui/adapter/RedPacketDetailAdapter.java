/*
 * Shows red packet details as a mixed list in which each RedPacketInfo's itemType picks the row
 * kind: 0 is the packet header, 1 a receiver row, and 2 and 3 are footers with no bound data.
 * getItemViewType returns itemType, so onCreateViewHolder inflates the layout for that kind, and
 * onBindViewHolder casts the holder back and binds types 0 and 1. The viewerRole given at
 * construction picks sender or receiver wording for the header's status line, where "SEND" means
 * sender. Items are added with addItem, appendItems or prependItem and removed with removeAt, each
 * with the matching notify call.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;
import com.easemob.redpacketui.utils.DateUtils;

import java.util.ArrayList;

/**
 * Shows red packet details: a header, the receiver items and footers.
 */
public class RedPacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RedPacketInfo> items;
    /**
     * Compared with "SEND" using equals, so any other value, including a different case, gets the
     * receiver strings. It must be non-null whenever a header with status 0 or 1 is bound.
     */
    private String viewerRole;

    public RedPacketDetailAdapter(Context context, String viewerRole) {
        items = new ArrayList<>();
        this.context = context;
        this.viewerRole = viewerRole;
    }

    private void bindHeader(HeaderViewHolder headerViewHolder, int position) {
        final RedPacketInfo info = items.get(position);
        headerViewHolder.senderName.setText(info.fromNickName);
        // A load starts only when fromAvatarUrl is non-empty; with no URL, this bind makes no
        // Glide call.
        if (!TextUtils.isEmpty(info.fromAvatarUrl)) {
            Glide.with(context)
                    .load(info.fromAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(headerViewHolder.avatar);
        }
        headerViewHolder.greeting.setText(info.redPacketGreeting);
        // An empty myAmount hides both the amount and the use text. Otherwise the amount is
        // prefixed with a currency sign, so "5.00" is shown as that sign followed by 5.00.
        if (TextUtils.isEmpty(info.myAmount)) {
            headerViewHolder.totalAmount.setVisibility(View.GONE);
            headerViewHolder.useText.setVisibility(View.GONE);
        } else {
            headerViewHolder.totalAmount.setVisibility(View.VISIBLE);
            headerViewHolder.totalAmount.setText(String.format("\uffe5%s", info.myAmount));
            headerViewHolder.useText.setVisibility(View.VISIBLE);
        }


        // redPacketType must be non-null here. "rand" and "member" each get their own icon, and
        // any other type hides it.
        if (info.redPacketType.equals("rand")) {
            headerViewHolder.randomIcon.setVisibility(View.VISIBLE);
            headerViewHolder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
        } else if (info.redPacketType.equals("member")) {
            headerViewHolder.randomIcon.setVisibility(View.VISIBLE);
            headerViewHolder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
        } else {
            headerViewHolder.randomIcon.setVisibility(View.GONE);
        }

        // 根据红包状态和查看者身份生成状态提示
        String statusMessage = "";
        // Status 0 uses the available strings. The sender sees taken and total counts plus the
        // taken money and the full amount, while a receiver sees only the counts. The counts are
        // turned into strings before formatting, so takenCount 3 and totalCount 10 are passed as
        // "3" and "10".
        if (info.status == 0) {

            if (viewerRole.equals("SEND")) {
                statusMessage = String.format(context.getString(R.string.group_money_available_sender),
                        "" + info.takenCount, "" + info.totalCount, info.takenMoney, info.redPacketAmount);
            } else {
                statusMessage = String.format(context.getString(R.string.group_money_available_receiver),
                        "" + info.takenCount, "" + info.totalCount);
            }
        } else if (info.status == 1) {

            // Status 1 splits by packet type: "rand" messages also include timeLength, while the
            // others give only the total count, plus the amount for the sender.
            if (info.redPacketType.equals("rand")) {
                if (viewerRole.equals("SEND")) {
                    statusMessage = String.format(context.getString(R.string.group_money_unavailable_rand_sender),
                            "" + info.totalCount, info.redPacketAmount, info.timeLength);
                } else {
                    statusMessage = String.format(context.getString(R.string.group_money_unavailable_rand_receiver),
                            "" + info.totalCount, info.timeLength);
                }
            } else {
                if (viewerRole.equals("SEND")) {
                    statusMessage = String.format(context.getString(R.string.group_money_unavailable_avg_sender),
                            "" + info.totalCount, info.redPacketAmount);

                } else {
                    statusMessage = String.format(context.getString(R.string.group_money_unavailable_avg_receiver),
                            "" + info.totalCount);
                }
            }

        } else if (info.status == -1) {
            // Status -1 uses one string for both roles. Any status other than 0, 1 or -1 leaves
            // the message empty.
            statusMessage = String.format(context.getString(R.string.group_money_expired),
                    "" + info.takenCount, "" + info.totalCount, info.takenMoney, info.redPacketAmount);
        }
        headerViewHolder.statusText.setText(statusMessage);
    }

    private void bindDetailItem(DetailViewHolder holder, int position) {
        RedPacketInfo info = items.get(position);
        holder.toName.setText(info.toNickName);
        holder.amount.setText(String.format(context.getString(R.string.money_detail_money_unit), info.redPacketAmount));
        holder.date.setText(DateUtils.formatDate(info.date));
        // An empty avatar URL is replaced with "none" on the item itself, so Glide gets a
        // non-empty model, and later binds of the same item see "none".
        if (TextUtils.isEmpty(info.toAvatarUrl)) {
            info.toAvatarUrl = "none";
        }
        Glide.with(context)
                .load(info.toAvatarUrl)
                .error(R.drawable.rp_avatar)
                .placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(holder.avatar);
        // Only "rand" packets set the best icon, showing it when isBest is true.
        if (info.redPacketType.equals("rand")) {
            if (info.isBest) {
                holder.bestIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bestIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses notifyItemRemoved so only that row is removed and the rows below shift up; position
     * must be in range.
     */
    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RedPacketInfo info) {
        items.add(info);
        // The new item is at the last index, so only that row is announced as inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void appendItems(ArrayList<RedPacketInfo> infos) {
        items.addAll(infos);
        // Redraws the whole list after a batch append.
        notifyDataSetChanged();
    }

    public void prependItem(RedPacketInfo info) {
        items.add(0, info);
        // Inserting at 0 shifts every existing row down by one; notifyItemInserted(0) lets the
        // list move them rather than rebuild them.
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own itemType sets its row kind and therefore which holder class it receives.
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        // Only types 0 and 1 carry data; the footer types 2 and 3 are shown as inflated.
        if (type == 0) {
            bindHeader((RedPacketDetailAdapter.HeaderViewHolder) holder, position);
        } else if (type == 1) {
            bindDetailItem((RedPacketDetailAdapter.DetailViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than 0 through 3.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_header, parent, false);
            viewHolder = new RedPacketDetailAdapter.HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_item, parent, false);
            viewHolder = new RedPacketDetailAdapter.DetailViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            viewHolder = new RedPacketDetailAdapter.RecordFooterViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_footer, parent, false);
            viewHolder = new RedPacketDetailAdapter.FooterViewHolder(view);
        }

        return viewHolder;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView senderName;
        TextView greeting;
        TextView statusText;
        TextView totalAmount;
        ImageView avatar;
        TextView useText;
        ImageView randomIcon;

        HeaderViewHolder(View itemView) {

            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {

            senderName = view.findViewById(R.id.tv_money_sender);
            greeting = view.findViewById(R.id.tv_greeting);
            statusText = view.findViewById(R.id.tv_money_status);
            totalAmount = view.findViewById(R.id.tv_money_amount);
            avatar = view.findViewById(R.id.iv_avatar);
            useText = view.findViewById(R.id.tv_money_use);
            randomIcon = view.findViewById(R.id.iv_group_random);
        }
    }


    private static class DetailViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView amount;
        TextView toName;
        TextView date;
        TextView bestIcon;

        DetailViewHolder(View itemView) {

            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {

            avatar = view.findViewById(R.id.iv_item_avatar_icon);
            toName = view.findViewById(R.id.tv_money_to_user);
            date = view.findViewById(R.id.tv_time);
            amount = view.findViewById(R.id.tv_item_money_amount);
            bestIcon = view.findViewById(R.id.tv_best_icon);
        }
    }

    /**
     * Has no views to bind; the details footer layout is shown exactly as inflated.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {

            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
        }
    }

    /**
     * Has no views to bind; it exists only to hold the record footer layout for type 2.
     */
    private static class RecordFooterViewHolder extends RecyclerView.ViewHolder {

        RecordFooterViewHolder(View itemView) {

            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
        }
    }
}
