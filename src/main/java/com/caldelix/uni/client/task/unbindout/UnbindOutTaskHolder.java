/*
 * Holds the settings for the "unbind_out" task: a single task that is neither a sync task nor a
 * service task.
 */
package com.caldelix.uni.client.task.unbindout;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class UnbindOutTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "unbind_out";
	
	public UnbindOutTaskHolder() {
		super();

		this.setAction(FLAG_ACTION);
		this.setSingleTask(true);
		this.setSyncTask(false);
		this.setServiceTask(false);
	}
	
	/**
	 * Restores the base task state from a parcel without calling any of the setters used by the
	 * no-argument constructor.
	 */
	public UnbindOutTaskHolder(Parcel in) {
		super(in);
	}
}
