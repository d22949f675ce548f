/*
 * Base task holder whose no-argument constructor tags each new task with the "service" flag
 * through setFlag; the Parcel constructor restores whatever the parent reads instead.
 */
package com.caldelix.uni.client.task;

import android.os.Parcel;

import com.caldelix.uni.service.holder.TaskHolder;

public class ServiceTaskHolder extends TaskHolder {
	public final String FLAG_FLAG = "service";
	
	public ServiceTaskHolder() {
		setFlag(FLAG_FLAG);
	}
	
	public ServiceTaskHolder(Parcel source) {
		super(source);
	}
}
