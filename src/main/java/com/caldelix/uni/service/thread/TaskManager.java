/*
 * Runs submitted task runnables on a ConnectedThreadPoolExecutor created from a fresh Settings,
 * reporting each task's start and end to the state listener and passing every runnable the shared
 * context and callback.
 */
package com.caldelix.uni.service.thread;

import android.content.Context;

import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskRunnable;
import com.caldelix.uni.service.TaskStateListener;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class TaskManager {

	private String tag = "Service " + getClass().getSimpleName();

	private ConnectedThreadPoolExecutor threadExecutor;

	private TaskCallBack mTaskCallBack;

	private Context mContext;

	private TaskStateListener mTaskStateListener;

	public TaskManager(Context context, TaskCallBack taskCallBack, TaskStateListener listener){
		Settings setting = new Settings();
		mTaskCallBack = taskCallBack;
		mTaskStateListener = listener;
		this.mContext = context;
		threadExecutor = new ConnectedThreadPoolExecutor(setting);
	}

	/**
	 * A null runnable is only logged and nothing is queued. The holder goes only to the listener,
	 * not to the runnable; end is reached only if run returns normally, since there is no
	 * try/finally.
	 */
	public void addTask(final TaskRunnable taskRunnable, final TaskHolder mTaskHolder){
		if(taskRunnable != null){
			LogUtil.d(tag, "ActiveCount:" + threadExecutor.getActiveCount());
			threadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					mTaskStateListener.start(mTaskHolder);
					taskRunnable.run(mContext, mTaskCallBack);
					mTaskStateListener.end(mTaskHolder);
				}
			});
		}else {
			LogUtil.e(tag, "Task can not be null!");
		}
	}

	public void teminate(){
		threadExecutor.shutdown();
	}

}
