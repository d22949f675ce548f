/*
 * Describes the chat update UI task with action "updatechatui": single, not sync, and not a
 * service task, unlike the inner socket task.
 */
package com.caldelix.uni.client.task.updatechatui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * “更新某个聊天”业务任务
 *
 */
public class UpdateChatUITaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "updatechatui";
	
	public UpdateChatUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public UpdateChatUITaskHolder(Parcel in) {
		super(in);
	}
}
