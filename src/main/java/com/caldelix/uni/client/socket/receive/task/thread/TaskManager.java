/*
 * Runs received-message tasks on a pool built from default Settings, bracketing each run with the
 * state listener's start and end calls for that task's holder.
 */
package com.caldelix.uni.client.socket.receive.task.thread;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.task.ReceiveRunnable;
import com.caldelix.uni.client.socket.receive.task.ReceiveStateListener;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class TaskManager {

	private String tag = "Receive " + getClass().getSimpleName();

	private ConnectedThreadPoolExecutor threadExecutor;

	private Context mContext;
	private TaskCallBack mTaskCallBack;
	private ReceiveStateListener mTaskStateListener;

	public TaskManager(Context mContext, TaskCallBack mTaskCallBack,
			ReceiveStateListener mTaskStateListener) {
		Settings setting = new Settings();
		this.mTaskCallBack = mTaskCallBack;
		this.mTaskStateListener = mTaskStateListener;
		this.mContext = mContext;
		threadExecutor = new ConnectedThreadPoolExecutor(setting);
	}

	public void addTask(final ReceiveRunnable taskRunnable,
			final TaskHolder mTaskHolder) {
		// A null task is logged and dropped, so the listener never sees start or end for it.
		if (taskRunnable == null) {
			LogUtil.e(tag, "Task can not be null!");
			return;
		}
		LogUtil.d(tag, "ActiveCount:" + threadExecutor.getActiveCount());
		threadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				// end follows run only when run returns normally; an exception from run skips it.
				// The holder that run returns is discarded.
				mTaskStateListener.start(mTaskHolder);
				taskRunnable.run(mContext, mTaskCallBack);
				mTaskStateListener.end(mTaskHolder);
			}
		});

	}
}
