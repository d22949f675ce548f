package com.caldelix.uni.service.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The pool TaskManager runs tasks on, sized by Settings. Its queue has no bound, so no task is
 * refused.
 */
public class ConnectedThreadPoolExecutor extends ThreadPoolExecutor {

	public ConnectedThreadPoolExecutor(Settings settings) {
		super(settings.corePoolSize, settings.maximumPoolSize, settings.keepAliveTime, settings.unit,
				new LinkedBlockingQueue<Runnable>());
		allowCoreThreadTimeOut(true);
	}
}
