/*
 * Task holder for the "opalbumui" action, set up in the no-argument constructor as a single,
 * asynchronous, non-service task.
 */
package com.caldelix.uni.client.task.opalbumui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class OpAlbumUITaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "opalbumui";

	public OpAlbumUITaskHolder(Parcel parcel) {
		super(parcel);
	}

	/**
	 * The Parcel constructor does not call these setters and only passes the parcel to the
	 * superclass.
	 */
	public OpAlbumUITaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
}
