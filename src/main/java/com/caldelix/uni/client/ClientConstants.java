/*
 * Holds shared process-wide state: a queue of responses, and a map from each task holder to the
 * consumers registered for that task.
 */
package com.caldelix.uni.client;

import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class ClientConstants {
	public static final LinkedBlockingQueue<ResponseHoldable> RESPONSEQUEUE=new LinkedBlockingQueue<ResponseHoldable>();
	/**
	 * ClientTaskManager fills this map, creating each list as a Vector on the first registration
	 * for a task.
	 */
	public static final ConcurrentHashMap<TaskHolder, List<ResultConsumer>> consumerHolder=new ConcurrentHashMap<TaskHolder, List<ResultConsumer>>();
}
