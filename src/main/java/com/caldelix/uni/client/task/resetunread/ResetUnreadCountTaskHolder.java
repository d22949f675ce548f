package com.caldelix.uni.client.task.resetunread;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * Marks a session's messages as read once its chat screen shows them.
 */
public class ResetUnreadCountTaskHolder extends ServiceTaskHolder {

	public static final String FLAG_ACTION = "reset_unread_count";

	public ResetUnreadCountTaskHolder() {
		setAction(FLAG_ACTION);
		setSingleTask(false);
		setSyncTask(false);
		setServiceTask(false);
	}

	public ResetUnreadCountTaskHolder(Parcel source) {
		super(source);
	}
}
