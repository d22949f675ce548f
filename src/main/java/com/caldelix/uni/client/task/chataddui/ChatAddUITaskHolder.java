/*
 * Task descriptor for inviting friends into a group chat, set up with action chataddui as a
 * single, asynchronous, non-service task; the Parcel constructor relies on the base class to
 * restore these settings.
 */
package com.caldelix.uni.client.task.chataddui;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**邀请好友加入群组*/
public class ChatAddUITaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "chataddui";
	
	public ChatAddUITaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public ChatAddUITaskHolder(Parcel dest){
		super(dest);
	}
}
