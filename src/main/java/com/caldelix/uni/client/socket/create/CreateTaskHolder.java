/*
 * Task holder for the socket "create" action, flagged as both a single and a synchronous task.
 */
package com.caldelix.uni.client.socket.create;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class CreateTaskHolder extends SocketTaskHolder{

	public static final String FLAG_ACTION = "create";
	public CreateTaskHolder() {
		super();
		this.setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(true);
	}
}
