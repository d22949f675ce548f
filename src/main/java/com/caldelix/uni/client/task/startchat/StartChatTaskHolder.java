/*
 * Task descriptor for starting chat, action "startchat", defaulting to single, asynchronous and
 * non-service.
 */
package com.caldelix.uni.client.task.startchat;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * 开始聊天
 * 
 * 
 */
public class StartChatTaskHolder extends ServiceTaskHolder {
	public final String FLAG_ACTION = "startchat";
	
	
	public StartChatTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		// 默认单一
		setSingleTask(true);
		// 默认异步
		setSyncTask(false);
		// 默认不是服务
		setServiceTask(false);
	}

	/**
	 * Leaves these defaults to whatever the parcel holds.
	 */
	public StartChatTaskHolder(Parcel in) {
		super(in);
	}


}
