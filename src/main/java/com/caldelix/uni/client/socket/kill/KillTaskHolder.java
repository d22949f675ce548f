package com.caldelix.uni.client.socket.kill;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * Ends the socket when the server's heartbeat stopped; the app then connects anew.
 */
public class KillTaskHolder extends SocketTaskHolder {

	public static final String FLAG_ACTION = "kill";

	public KillTaskHolder() {
		super();
		setAction(FLAG_ACTION);
		setSingleTask(true);
		setSyncTask(false);
	}
}
