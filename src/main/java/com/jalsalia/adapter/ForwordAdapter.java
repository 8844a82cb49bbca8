/*
 * Lists the user's friends, by nick, for forwarding a message, using the row layout shared with
 * the group list.
 */
package com.jalsalia.adapter;

import android.content.Context;

import com.jalsalia.app.R;
import com.jalsalia.bean.FriendListBean;
import com.joanzapata.android.BaseAdapterHelper;

/** The friends a message can be forwarded to. */
public class ForwordAdapter extends LetterAdapter<FriendListBean.DataBean> {

    public ForwordAdapter(Context context) {
        super(context, R.layout.item_forword);
    }

    @Override
    protected String nameOf(FriendListBean.DataBean item) {
        // The friend's nick is the name that LetterAdapter receives for each item.
        return item.getUsernick();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FriendListBean.DataBean item) {
        // The row shows the same nick that nameOf returns.
        helper.setText(R.id.tv_name, item.getUsernick());
    }
}
