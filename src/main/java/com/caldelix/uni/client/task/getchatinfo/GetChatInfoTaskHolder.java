/*
 * Task holder for the get-chat-info task: action "getchatinfo", single and asynchronous, and not a
 * service task until a caller such as requestGetChatInfo sets it.
 */
package com.caldelix.uni.client.task.getchatinfo;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

public class GetChatInfoTaskHolder extends ServiceTaskHolder{
	public final String FLAG_ACTION = "getchatinfo";
	
	public GetChatInfoTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public GetChatInfoTaskHolder(Parcel dest) {
		super(dest);
	}
}
