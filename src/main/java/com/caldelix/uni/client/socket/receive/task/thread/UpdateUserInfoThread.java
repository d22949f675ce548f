/*
 * Runs user-info update executors one at a time on a single lazily started worker thread fed by a
 * static queue. After ten idle seconds the worker exits and clears the instance, so the next call
 * starts a fresh thread with a new queue.
 */
package com.caldelix.uni.client.socket.receive.task.thread;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.userinfo.updatespecified.UpdateSpecifiedInfosExecutor;
import com.caldelix.uni.service.TaskCallBack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 更新用户信息 队列调用，依次执行
 * 当队列10秒没有任务，消除实例，线程结束，等待下次有任务时建立新线程
 */

public class UpdateUserInfoThread extends Thread implements Runnable {

	private static UpdateUserInfoThread instance;

	private static LinkedBlockingQueue<UpdateSpecifiedInfosExecutor> queue;

	private Context context;
	private TaskCallBack callBack;

	private UpdateUserInfoThread() {
		queue = new LinkedBlockingQueue<UpdateSpecifiedInfosExecutor>();
	}

	public static synchronized UpdateUserInfoThread instance(Context context,
			TaskCallBack callBack, UpdateSpecifiedInfosExecutor executor) {

		if (instance == null) {
			instance = new UpdateUserInfoThread();
			instance.callBack = callBack;
			instance.context = context;
			try {
				queue.put(executor);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			instance.start();
			return instance;
		} else {
			// Each call overwrites context and callback, and the worker uses the latest pair for
			// later executors.
			instance.callBack = callBack;
			instance.context = context;
			try {
				queue.put(executor);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return instance;
		}

	}

	public void run() {
		try {
			while (true) {

				UpdateSpecifiedInfosExecutor executor = queue.poll(10,
						TimeUnit.SECONDS);
				if (executor == null) {
					// Because this shares instance()'s class lock, an executor put after a
					// timed-out poll leaves the queue non-empty, so the loop continues rather than
					// exiting.
					synchronized (UpdateUserInfoThread.class) {
						if (queue.isEmpty()) {
							this.interrupt();
							instance = null;
							return;
						}
					}
				} else {
					executor.run(context, callBack);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
