/*
 * Abstract base for receive handlers that carry a task holder and the raw message text; the
 * two-argument constructor and setupMessage set the same two fields, so an instance built empty
 * can be filled later.
 */
package com.caldelix.uni.client.socket.receive.execute;

import com.caldelix.uni.client.socket.receive.task.ReceiveRunnable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class ReceiveExecutable implements ReceiveRunnable  {

	public static final int FLAG_TASK_SYNC = 0;
	public static final int FLAG_TASK_ASYNC = 1;

	public TaskHolder mTaskHolder;
	public RequestHoldable mRequestHoldable;
	/**
	 * Starts as FLAG_TASK_ASYNC, value 1, unless reassigned.
	 */
	public int sync = FLAG_TASK_ASYNC;

	public String msg;

	public ReceiveExecutable() {
		super();
	}

	public ReceiveExecutable(TaskHolder task, String msg) {
		super();
		this.mTaskHolder = task;
		this.msg = msg;
	}

	public void setupMessage(TaskHolder task, String msg) {
		this.mTaskHolder = task;
		this.msg = msg;
	}



}
