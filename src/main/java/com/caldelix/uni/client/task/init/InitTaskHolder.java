/*
 * Describes the launch task as single, neither sync nor service; the Parcel constructor restores
 * it through the superclass.
 */
package com.caldelix.uni.client.task.init;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class InitTaskHolder extends ServiceTaskHolder {
	
	public final String FLAG_ACTION = "launch";
	
	public InitTaskHolder() {
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public InitTaskHolder(Parcel dest) {
		super(dest);
	}
	
}
