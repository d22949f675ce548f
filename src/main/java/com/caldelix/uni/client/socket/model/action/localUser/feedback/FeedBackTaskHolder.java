/*
 * Describes a feedback task. The no-arg constructor tags it with type "feedback" under the
 * localUser action and marks it single and synchronous. The Parcel constructor relies on the
 * superclass to restore the stored state.
 */
package com.caldelix.uni.client.socket.model.action.localUser.feedback;

import android.os.Parcel;

import com.caldelix.uni.client.socket.model.action.localUser.LocalUserTaskHolder;

/**
 * 发送反馈时发送的 收发任务model
 */
public class FeedBackTaskHolder extends LocalUserTaskHolder {
	public static final String FLAG_TYPE = "feedback";

	public FeedBackTaskHolder() {
		super();
		setType(FLAG_TYPE);
		setSingleTask(true);
		setSyncTask(true);
	}

	public FeedBackTaskHolder(Parcel in) {
		super(in);
	}
}
