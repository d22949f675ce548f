/*
 * Scheduling settings for the search task: action "search_native_name", single task, not sync and
 * not a service task. The Parcel constructor defers entirely to ServiceTaskHolder.
 */
package com.caldelix.uni.client.task.searchNativeName;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class SearchNativeNameTaskHolder extends ServiceTaskHolder{
	
	public final String FLAG_ACTION = "search_native_name"; 

	public SearchNativeNameTaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public SearchNativeNameTaskHolder(Parcel dest) {
		super(dest);
	}
}
