/*
 * Describes an unshield-chat task. The no-arg constructor tags it with type "unShield" and marks
 * it single and synchronous. The Parcel constructor sets none of these and relies on
 * ChatTaskHolder to restore the stored state.
 */
package com.caldelix.uni.client.socket.model.action.chat.unshield;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 解除屏蔽时发送的 收发任务model
 */
public class UnshieldChatTaskHolder extends ChatTaskHolder {
	public static final String FLAG_TYPE = "unShield";

	public UnshieldChatTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(true);
	}

	public UnshieldChatTaskHolder(Parcel in) {
		super(in);
	}
}
