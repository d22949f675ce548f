/*
 * Task descriptor for the "chatstick" action, with single task on and sync and service task off.
 */
package com.caldelix.uni.client.task.chatstick;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class ChatStickTaskHolder extends ServiceTaskHolder {
	
	public ChatStickTaskHolder(){
		// Instance field initializers run before the constructor body, so FLAG_ACTION already
		// holds "chatstick" here even though it is declared below.
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public ChatStickTaskHolder(Parcel source) {
		super(source);
	}

	public final String FLAG_ACTION = "chatstick";
	
}
