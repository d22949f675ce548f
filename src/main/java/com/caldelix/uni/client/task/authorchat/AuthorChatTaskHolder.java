/*
 * Task holder for the "author_chat" action, set up as a single, asynchronous, non-service task;
 * parcel restores take every setting from the parent.
 */
package com.caldelix.uni.client.task.authorchat;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class AuthorChatTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "author_chat";
	
	public AuthorChatTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public AuthorChatTaskHolder(Parcel source) {
		super(source);
	}
}
