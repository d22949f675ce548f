/*
 * Holds the settings for the "update_sessions" task: a single, non-sync task that, unlike the
 * unbind-out task, is marked as a service task.
 */
package com.caldelix.uni.client.task.updateSessionsCache;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class UpdateSessionsTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "update_sessions";
	
	public UpdateSessionsTaskHolder() {
		super();

		this.setAction(FLAG_ACTION);
		this.setSingleTask(true);
		this.setSyncTask(false);
		this.setServiceTask(true);
	}
	
	public UpdateSessionsTaskHolder(Parcel in) {
		super(in);
	}
}
