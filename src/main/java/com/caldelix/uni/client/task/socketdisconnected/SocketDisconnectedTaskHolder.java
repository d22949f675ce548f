/*
 * Describes the socket-disconnect task: action "socket_disconnected", marked single, asynchronous
 * and not a service task.
 */
package com.caldelix.uni.client.task.socketdisconnected;

import android.os.Parcel;

import com.caldelix.uni.client.task.ServiceTaskHolder;

/**
 * Socket断线
 * 
 */
public class SocketDisconnectedTaskHolder extends ServiceTaskHolder{
	public final String FLAG_ACTION = "socket_disconnected";
	
	public SocketDisconnectedTaskHolder() {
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
	 * The defaults from the no-arg constructor are not reapplied; all state comes from the parcel.
	 */
	public SocketDisconnectedTaskHolder(Parcel in) {
		super(in);
	}


}
