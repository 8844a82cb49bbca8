/*
 * Chat-row presenter for the easeui message list: onCreateChatRow builds a ChatRowVoiceCall from
 * the given context, message, position and adapter, and leaves other row handling to
 * EaseChatRowPresenter.
 */
package com.jalsalia.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter {

	@Override
	protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
		return new  com.hyphenate.chatuidemo.widget.ChatRowVoiceCall(cxt, message, position, adapter);
	}

}
