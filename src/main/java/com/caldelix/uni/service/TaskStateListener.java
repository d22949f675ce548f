/*
 * Notified when a task starts or ends, and when all tracked tasks are cleared.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.TaskHolder;

public interface TaskStateListener {
	
	public void start(TaskHolder mTaskHolder);
	
	public void end(TaskHolder mTaskHolder);
	
	public void clear();
}
