/*
 * Shows bank cards in a RecyclerView, where tapping a card expands it to reveal quota text and a
 * delete button, and tapping it again collapses it. The expanded state is stored in each
 * BankInfo's itemType (0 collapsed, 1 expanded), and bindItem reads it on every bind. selectItem
 * uses selectedPosition to collapse the card tapped before, then toggles the tapped one.
 * setBankCards replaces the list. Delete taps are only reported to an OnDeleteListener, which must
 * call removeCard itself for the row to go away.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.widget.RPRoundCard;

import java.util.ArrayList;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<BankInfo> bankCards;
    private OnDeleteListener listener;
    /**
     * Index of the card last tapped, or -1 before any tap; selectItem uses it to find the card to
     * collapse. Neither setBankCards nor removeCard resets it, so it can point past the end of the
     * list, which is why selectItem checks it against the size.
     */
    private int selectedPosition = -1;

    public BankCardAdapter(Context context) {
        this.context = context;
        this.bankCards = new ArrayList<>();
    }

    /**
     * Both click listeners capture the position passed in at bind time, and act on that index when
     * tapped.
     */
    private void bindItem(final CardViewHolder viewHolder, final int position) {

        viewHolder.roundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
            }
        });


        viewHolder.bankName.setText(bankCards.get(position).bankName);

        // Only the first card gets the withdraw label: with three cards, index 0 shows it and 1
        // and 2 hide it. The GONE branch is needed because holders are recycled between positions.
        if (position == 0) {
            viewHolder.withdrawLabel.setVisibility(View.VISIBLE);
        } else{
            viewHolder.withdrawLabel.setVisibility(View.GONE);
        }

        String color = bankCards.get(position).color;
        viewHolder.roundCard.setBGColor(color);
        // Only the stored suffix is shown, after three masked groups; for example, suffix 1234
        // gives "**** **** **** 1234".
        viewHolder.cardNumber.setText(String.format("**** **** **** %s", bankCards.get(position).cardSuffix));
        // itemType 0 hides the quota and delete area; any other value shows it, with both quotas
        // formatted through the money unit string.
        if (bankCards.get(position).itemType == 0) {
            viewHolder.removeLayout.setVisibility(View.GONE);
        } else {
            viewHolder.removeLayout.setVisibility(View.VISIBLE);
            viewHolder.singleQuota
                    .setText(String.format(context.getString(R.string.money_detail_money_unit),
                            bankCards.get(position).quotaSingleItem));
            viewHolder.singleDayQuota
                    .setText(String.format(context.getString(R.string.money_detail_money_unit),
                            bankCards.get(position).quotaSingleDay));

            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only reports the card and index; the list is unchanged until the listener
                    // calls removeCard.
                    if (listener != null) {
                        listener.onDelete(bankCards.get(position),position);
                    }
                }
            });
        }

    }

    /**
     * Tapping a card other than the last one collapses the old one if it is still in range and
     * expanded, then toggles the new one. Tapping the same card, or tapping for the first time,
     * just toggles it. For example, with card 1 expanded, tapping card 3 sets card 1 to 0 and card
     * 3 to 1, and selectedPosition becomes 3.
     */
    private void selectItem(int position) {
        if (selectedPosition != -1 && selectedPosition != position) {
            // collapse the previously expanded card
            if (selectedPosition < bankCards.size() && bankCards.get(selectedPosition).itemType == 1) {
                toggleItemType(selectedPosition);
            }
            toggleItemType(position);
        } else {
            toggleItemType(position);
        }
        selectedPosition = position;
    }

    /**
     * Flips itemType from 0 to 1 and any other value to 0, then redraws just that row.
     */
    private void toggleItemType(int position) {
        if (bankCards.get(position).itemType == 0) {
            bankCards.get(position).itemType = 1;
        } else {
            bankCards.get(position).itemType = 0;
        }
        notifyItemChanged(position);
    }

    /**
     * Redraws every row, so the captured listener indices and the withdraw label on the new first
     * card are rebound.
     */
    public void removeCard(int position) {
        bankCards.remove(position);
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the references into the adapter's own list, so later adds or removes on the caller's
     * list are not seen. The BankInfo objects are shared, so toggling itemType also changes the
     * caller's objects. The size check only skips clearing a list that is already empty.
     */
    public void setBankCards(ArrayList<BankInfo> bankCards) {
        if (this.bankCards.size() != 0) {
            this.bankCards.clear();
        }
        this.bankCards.addAll(bankCards);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return bankCards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_card_list_item, parent, false);

        return new CardViewHolder(view);
    }

    private static class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView bankName;
        private TextView withdrawLabel;
        private TextView cardNumber;
        private TextView singleQuota;
        private TextView singleDayQuota;
        private Button deleteButton;
        private LinearLayout removeLayout;
        private RPRoundCard roundCard;

        CardViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            bankName = view.findViewById(R.id.tv_bank_name);
            withdrawLabel = view.findViewById(R.id.tv_withdraw_bankcard);
            cardNumber = view.findViewById(R.id.tv_bankcard_no);
            roundCard = view.findViewById(R.id.roundCard);
            singleDayQuota = view.findViewById(R.id.tv_single_day_quota);
            singleQuota = view.findViewById(R.id.tv_single_quota);
            deleteButton = view.findViewById(R.id.btn_delete_card);
            removeLayout = view.findViewById(R.id.layout_remove_card);
        }
    }

    public interface OnDeleteListener{
        void onDelete(BankInfo bankInfo, int position);
    }
}
