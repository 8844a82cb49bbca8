/*
 * Lists the user's group chats, by name, for forwarding a message, using the row layout shared
 * with the friend list.
 */
package com.jalsalia.adapter;

import android.content.Context;

import com.jalsalia.app.R;
import com.jalsalia.bean.GroupBean;
import com.joanzapata.android.BaseAdapterHelper;

/** The groups a message can be forwarded to. */
public class ChatGroupAdapter extends LetterAdapter<GroupBean> {

    public ChatGroupAdapter(Context context) {
        super(context, R.layout.item_forword);
    }

    @Override
    protected String nameOf(GroupBean item) {
        // The group chat name is the name that LetterAdapter receives for each item.
        return item.getGroupchatname();
    }

    @Override
    protected void convert(BaseAdapterHelper helper, GroupBean item) {
        // The row shows the same name that nameOf returns.
        helper.setText(R.id.tv_name, item.getGroupchatname());
    }
}
