/*
 * Task descriptor for the asynchronous UI-tag update; the no-argument constructor marks it as
 * action change_ui_tag, single, asynchronous and not a service task, while the Parcel constructor
 * leaves restoring those settings to the base class.
 */
package com.caldelix.uni.client.task.changeUITag;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**异步更新UI标记*/
public class ChangeUITagTaskHolder extends ServiceTaskHolder {

	public final String FLAG_ACTION = "change_ui_tag";
	
	public ChangeUITagTaskHolder(){
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
		setServiceTask(false);
	}
	
	public ChangeUITagTaskHolder(Parcel dest){
		super(dest);
	}
}
