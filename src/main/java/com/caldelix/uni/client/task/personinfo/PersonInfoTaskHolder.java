/*
 * Task holder for the "myinfo" action, set up in the no-argument constructor as a single,
 * asynchronous, non-service task.
 */
package com.caldelix.uni.client.task.personinfo;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class PersonInfoTaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "myinfo";
	public PersonInfoTaskHolder(Parcel parcel) {
		super(parcel);
	}

	public PersonInfoTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
}
