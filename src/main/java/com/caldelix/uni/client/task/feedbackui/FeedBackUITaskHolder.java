/*
 * Task holder for the feedback UI task: action "feedbackui", single, asynchronous, and not a
 * service task when first built.
 */
package com.caldelix.uni.client.task.feedbackui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class FeedBackUITaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "feedbackui";

	public FeedBackUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public FeedBackUITaskHolder(Parcel dest) {
		super(dest);
	}
}
