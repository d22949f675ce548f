/*
 * Describes the logout task as the action "logout", marked single, synchronous and not a service
 * task. The no-argument constructor sets these, and the Parcel constructor passes the parcel to
 * the parent constructor.
 */
package com.caldelix.uni.client.task.logout;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class LogoutTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "logout";

	public LogoutTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(true);
		setServiceTask(false);
	}

	public LogoutTaskHolder(Parcel in) {
		super(in);
	}
}
