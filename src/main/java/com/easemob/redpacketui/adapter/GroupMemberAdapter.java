/*
 * Lists group members with sticky letter headers, grouping rows by the first character of each
 * member's sortLetters. getHeaderId returns that character, so neighbouring rows that share it
 * share a header, and onBindHeaderViewHolder draws it, or a fixed label when it is "$".
 * getPositionForLetter finds the first row for a letter, which lets a letter index jump through
 * the list. Grouping and dividers compare neighbouring rows, so the list passed to setMembers must
 * already be sorted for equal letters to sit together. Row taps go to an OnMemberClickListener
 * with the member and its index.
 */
package com.easemob.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.headers.StickyHeaderAdapter;
import android.support.v7.widget.RecyclerView;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private List<RPUserBean> members;
    private Context context;
    private OnMemberClickListener onMemberClickListener;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        this.members = new ArrayList<>();
    }

    /**
     * Scans linearly and returns the first index whose upper-cased first sort letter equals
     * letter, or -1 if none matches. The argument itself is not upper-cased, so 'b' never matches
     * a member whose sort letters start with b, while 'B' does.
     */
    public int getPositionForLetter(char letter) {
        int position = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).sortLetters.toUpperCase().charAt(0) == letter) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the code of the raw first character, not upper-cased; for example, 'A'
        // gives 65. Rows with the same id share one header.
        return members.get(position).sortLetters.charAt(0);
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_item, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_header, parent, false);

        // The anonymous holder has no fields, because onBindHeaderViewHolder casts its itemView
        // straight to a TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public ArrayList<RPUserBean> getMembers() {
        // The cast holds because members is created as an ArrayList in the constructor and never
        // reassigned. This returns the live list, not a copy.
        return (ArrayList<RPUserBean>) members;
    }

    public void bindMember(GroupMemberAdapter.MemberViewHolder viewHolder, final int position) {

        viewHolder.nameText.setText(members.get(position).userNickname);
        int errorIcon = R.drawable.rp_avatar;
        // Row 0 uses rp_group_everyone as both placeholder and error image; every other row uses
        // rp_avatar.
        if (position == 0) {
            errorIcon = R.drawable.rp_group_everyone;
        }
        Glide.with(context)
                .load(members.get(position).userAvatar)
                .error(errorIcon)
                .placeholder(errorIcon)
                .transform(new AvatarTransformation(context))
                .into(viewHolder.avatar);
        // Shows the divider only when the next row has equal sortLetters, comparing whole strings
        // rather than first characters. For letters A, A, B the first row shows it, and the second
        // and last rows hide it.
        if (members.size() > position + 1 && members.get(position).sortLetters.equals(members.get(position + 1).sortLetters)) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onMemberClick(members.get(position), position);
                }
            }
        });

    }

    public void setOnMemberClickListener(OnMemberClickListener onMemberClickListener) {
        this.onMemberClickListener = onMemberClickListener;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView textView = (TextView) viewHolder.itemView;
        String letter = String.valueOf(members.get(position).sortLetters.charAt(0));
        // "$" gets a fixed text label instead of the character itself.
        if ("$".equals(letter)) {
            textView.setText("任何人");
        } else {
            textView.setText(letter);
        }
    }

    /**
     * Copies the given members into the adapter's list; the size check only skips clearing an
     * empty list.
     */
    public void setMembers(List<RPUserBean> members) {
        if (this.members.size() > 0) {
            this.members.clear();
        }
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((GroupMemberAdapter.MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    public interface OnMemberClickListener {
        void onMemberClick(RPUserBean member, int position);
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameText;
        View divider;

        MemberViewHolder(View itemView) {
            super(itemView);
            // 初始化view
            nameText = itemView.findViewById(R.id.item_name);
            avatar = itemView.findViewById(R.id.item_image);
            divider = itemView.findViewById(R.id.item_line);
        }
    }
}
