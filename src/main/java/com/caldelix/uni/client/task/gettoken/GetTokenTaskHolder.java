/*
 * Task holder for the get_token action. The no-arg constructor sets it up as a single, non-sync,
 * non-service task, while the Parcel constructor leaves all restoring to the superclass.
 */
package com.caldelix.uni.client.task.gettoken;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetTokenTaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "get_token";
	
	public GetTokenTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		// 设置SingleTask
		setSingleTask(true);
		// 设置SyncTask
		setSyncTask(false);
		// 设置是否是ServerTask
		setServiceTask(false);
	}

	public GetTokenTaskHolder(Parcel in) {
		super(in);
	}

}
