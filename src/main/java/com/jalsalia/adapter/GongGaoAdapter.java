/*
 * Shows one RecyclerView row per notice with its title, and passes taps and long presses to the
 * single listener set through setClickListener, if there is one. The adapter keeps the caller's
 * list itself, not a copy, so edits to that list reach the rows once the adapter is notified.
 */
package com.jalsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.app.R;
import com.jalsalia.bean.OnLineBean;

import java.util.List;

/** The notice list: one row with the title of each notice. */
public class GongGaoAdapter extends RecyclerView.Adapter<GongGaoAdapter.ViewHolder> {
    private Context context;
    private List<OnLineBean.DataBean> list;
    /**
     * Optional: while it is null, taps do nothing and long presses are still consumed.
     */
    private OnItemClickListener clickListener;

    public GongGaoAdapter(Context context, List<OnLineBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_notice_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gong_gao, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getNoticeTitle());
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition is read at click time instead of the bound position, so the
                // listener gets the row's current index even if items moved after binding.
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no listener is set.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
