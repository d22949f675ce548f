/*
 * Abstract base for socket task executors that adds nothing and only passes the request holder and
 * task holder on to TaskExecutable.
 */
package com.caldelix.uni.client.socket;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class SocketTaskExecutable extends TaskExecutable{

	public SocketTaskExecutable(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

}
