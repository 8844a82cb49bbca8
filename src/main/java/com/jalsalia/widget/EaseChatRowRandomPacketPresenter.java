/*
 * Chat-row presenter for the easeui message list: onCreateChatRow builds a ChatRowRandomPacket
 * from the given context, message, list position and adapter, and leaves all other row handling to
 * EaseChatRowPresenter.
 */
package com.jalsalia.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.easemob.redpacket.widget.ChatRowRandomPacket;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatRowRandomPacketPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowRandomPacket(cxt, message, position, adapter);
    }
}
