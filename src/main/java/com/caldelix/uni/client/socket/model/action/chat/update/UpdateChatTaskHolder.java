/*
 * Describes an update-chat task. The no-arg constructor tags it with type "update" and marks it
 * single and synchronous. The Parcel constructor sets none of these and relies on ChatTaskHolder
 * to restore the stored state.
 */
package com.caldelix.uni.client.socket.model.action.chat.update;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.chat.ChatTaskHolder;

/**
 * 修改对话属性时发送的 收发任务model
 */
public class UpdateChatTaskHolder extends ChatTaskHolder {
	public static final String FLAG_TYPE = "update";

	public UpdateChatTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(true);
	}

	public UpdateChatTaskHolder(Parcel in) {
		super(in);
	}
}
