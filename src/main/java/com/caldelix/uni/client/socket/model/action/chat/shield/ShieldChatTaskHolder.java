/*
 * Describes a shield-chat task. The no-arg constructor tags it with type "shield" and marks it
 * single and synchronous. The Parcel constructor sets none of these and relies on ChatTaskHolder
 * to restore the stored state.
 */
package com.caldelix.uni.client.socket.model.action.chat.shield;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 屏蔽对话时发送的 收发任务model
 */
public class ShieldChatTaskHolder extends ChatTaskHolder {
	public static final String FLAG_TYPE = "shield";

	public ShieldChatTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(true);
	}

	public ShieldChatTaskHolder(Parcel in) {
		super(in);
	}
}
