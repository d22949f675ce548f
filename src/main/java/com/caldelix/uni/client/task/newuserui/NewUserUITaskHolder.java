/*
 * Describes the new-user page task as the action "newuserui", marked single, asynchronous and not
 * a service task. The Parcel constructor passes the parcel to the parent constructor.
 */
package com.caldelix.uni.client.task.newuserui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class NewUserUITaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "newuserui";

	public NewUserUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public NewUserUITaskHolder(Parcel in) {
		super(in);
	}

}
