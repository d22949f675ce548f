/*
 * Describes the server-pushed task under the action FLAG_SERVER_PUSH, marked single, asynchronous
 * and not a service task. The constructor registers only FLAG_SERVER_PUSH as the action.
 */
package com.caldelix.uni.client.task.multiclientlogin;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class MultiClientLoginTaskHolder extends ServiceTaskHolder {

	public final static String FLAG_SERVER_PUSH = "multiClientLogin";
	public final static String FLAG_SERVER_PUSH1 = "accountIsLogged";

	public MultiClientLoginTaskHolder() {
		super();
		setAction(FLAG_SERVER_PUSH);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public MultiClientLoginTaskHolder(Parcel in) {
		super(in);
	}
}
