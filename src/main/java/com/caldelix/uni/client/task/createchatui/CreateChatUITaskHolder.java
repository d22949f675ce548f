/*
 * Task descriptor for the "createchatui" action, with single task on and sync and service task
 * off. The Parcel constructor leaves the restoring of its settings to the superclass.
 */
package com.caldelix.uni.client.task.createchatui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class CreateChatUITaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "createchatui";
	
	public CreateChatUITaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public CreateChatUITaskHolder(Parcel source) {
		super(source);
	}
	
}
