/*
 * Describes the token update UI task with action "update_token_ui": single, not sync, and not a
 * service task, unlike the inner socket task the executor creates.
 */
package com.caldelix.uni.client.task.updateTokenUI;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * “更新Token”业务任务
 *
 */
public class UpdateTokenUITaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "update_token_ui";
	
	public UpdateTokenUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public UpdateTokenUITaskHolder(Parcel in) {
		super(in);
	}
}
