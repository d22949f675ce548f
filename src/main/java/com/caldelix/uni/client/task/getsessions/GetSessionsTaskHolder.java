/*
 * Configures the get-sessions task with action "getsessions", marks it single and neither sync nor
 * a service task, and leaves parcel restoration to the parent.
 */
package com.caldelix.uni.client.task.getsessions;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetSessionsTaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "getsessions";

	public GetSessionsTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public GetSessionsTaskHolder(Parcel dest) {
		super(dest);
	}

}
