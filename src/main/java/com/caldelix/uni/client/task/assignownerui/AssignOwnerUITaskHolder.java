/*
 * Task holder for the "assignownerui" action, set up as a single, asynchronous, non-service task;
 * parcel restores take every setting from the parent.
 */
package com.caldelix.uni.client.task.assignownerui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class AssignOwnerUITaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "assignownerui";
	
	public AssignOwnerUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public AssignOwnerUITaskHolder(Parcel source) {
		super(source);
	}
}
