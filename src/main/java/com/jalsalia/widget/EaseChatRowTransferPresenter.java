/*
 * Chat-row presenter for the easeui message list: onCreateChatRow builds a ChatRowTransfer from
 * the given context, message, list position and adapter, and leaves all other row handling to
 * EaseChatRowPresenter.
 */
package com.jalsalia.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.easemob.redpacket.widget.ChatRowTransfer;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatRowTransferPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowTransfer(cxt, message, position, adapter);
    }
}
