package com.caldelix.uni.client.socket.receive.task.thread;

/**
 * The pool that runs the executors of received messages.
 */
public class ConnectedThreadPoolExecutor extends com.caldelix.uni.service.thread.ConnectedThreadPoolExecutor {

	public ConnectedThreadPoolExecutor(Settings settings) {
		super(settings);
	}
}
