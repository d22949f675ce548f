/*
 * Task identity for the name search: action "search_name", single, not sync and not a service
 * task; the Parcel constructor leaves restoring to the parent.
 */
package com.caldelix.uni.client.task.searchname;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class SearchNameTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "search_name";

	public SearchNameTaskHolder() {
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}

	public SearchNameTaskHolder(Parcel parcel) {
		super(parcel);
	}
}
