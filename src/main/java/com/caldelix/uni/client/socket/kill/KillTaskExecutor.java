/*
 * Runs a kill task by fetching the WbSocketThread singleton and calling disconnect on it, if one
 * exists. With no thread there is nothing to close. The task produces no reply of its own.
 */
package com.caldelix.uni.client.socket.kill;

import android.content.Context;

import com.caldelix.uni.client.socket.SocketTaskExecutable;
import com.caldelix.uni.client.socket.create.WbSocketThread;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

/**
 * Tears the socket down; WbSocketThread reports the disconnect, on which the app reconnects.
 */
public class KillTaskExecutor extends SocketTaskExecutable {

	private final String tag = getClass().getSimpleName();

	public KillTaskExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		WbSocketThread thread = WbSocketThread.getInstance();
		// The log shows whether a socket thread was present.
		LogUtil.d(tag, "kill socket " + (thread != null));
		if (thread != null) {
			thread.disconnect();
		}
		// No response holder is returned, so no consumer receives a reply for this task.
		return null;
	}
}
