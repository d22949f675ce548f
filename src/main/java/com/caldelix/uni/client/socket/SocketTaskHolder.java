/*
 * Task holder tagged with the "Socket" flag by its no-arg constructor; the Parcel constructor
 * leaves restoring state to TaskHolder.
 */
package com.caldelix.uni.client.socket;

import android.os.Parcel;

import com.caldelix.uni.service.holder.TaskHolder;

public class SocketTaskHolder extends TaskHolder{

	public static final String FLAG_SOCKET_TASK_HOLDER_FLAG = "Socket";
	
	public SocketTaskHolder() {
		super();
		setFlag(FLAG_SOCKET_TASK_HOLDER_FLAG);
	}
	
	public SocketTaskHolder(Parcel source) {
		super(source);
	}

}
