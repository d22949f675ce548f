/*
 * Hooks invoked before and after each received task runs.
 */
package com.caldelix.uni.client.socket.receive.task;

import com.caldelix.uni.service.holder.TaskHolder;

public interface ReceiveStateListener {
	void start(TaskHolder mTaskHolder);

	void end(TaskHolder mTaskHolder);
}
