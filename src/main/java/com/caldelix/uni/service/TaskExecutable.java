/*
 * Base for tasks that keeps the request and its holder in public fields for a subclass's run
 * method.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class TaskExecutable implements TaskRunnable {
	public RequestHoldable mRequestHoldable;
	public TaskHolder mTaskHolder;
	
	public TaskExecutable(RequestHoldable aRequestHoldable,TaskHolder aTaskHolder) {
		mRequestHoldable=aRequestHoldable;
		mTaskHolder=aTaskHolder;
	}
}
