/*
 * Scheduling settings for the save task: action "savesnsusers", single task, not sync and not a
 * service task. The Parcel constructor defers entirely to ServiceTaskHolder.
 */
package com.caldelix.uni.client.task.savesnsusers;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class SaveSnsUsersTaskHolder extends ServiceTaskHolder{
	
	public final String FLAG_ACTION = "savesnsusers"; 

	public SaveSnsUsersTaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public SaveSnsUsersTaskHolder(Parcel dest) {
		super(dest);
	}
}
