/*
 * Handles a socket-disconnect task by reporting a "Socket" error through ServiceTaskManager; no
 * response holder is produced.
 */
package com.caldelix.uni.client.task.socketdisconnected;

import android.content.Context;

import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * Socket断线
 * 
 */
public class SocketDisconnectedExecutor extends TaskExecutable {

	public SocketDisconnectedExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}
	
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		ServiceTaskManager.errorCallBack("Socket");
		// Returning null means the callback passed to run() is not invoked here; notice goes only
		// through the static error callback.
		return null;
	}

}
