/*
 * Static registry mapping each TaskHolder to the consumers of its results. register and unregister
 * maintain the map, and consume delivers a response to the holder's consumers. errorCallBack sends
 * a SOCKET_DISCONNECTED response to the consumers of every holder whose flag matches.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供所有需要提供SERVICE的，在这边注册。
 * 
 */
public class ServiceTaskManager {

	private static final String tag = ServiceTaskManager.class.getSimpleName();

	private static final ConcurrentHashMap<TaskHolder, List<ResultConsumer>> consumerHolder = new ConcurrentHashMap<TaskHolder, List<ResultConsumer>>();

	public static boolean register(ResultConsumer consumer, TaskHolder mTaskHolder) {
		// putIfAbsent keeps any list another thread inserted between this check and the insert.
		if (!consumerHolder.containsKey(mTaskHolder)) {
			consumerHolder.putIfAbsent(mTaskHolder, new Vector<ResultConsumer>());
		}
		// True only when the consumer was newly added; a duplicate registration returns false.
		boolean isContained = false;
		if (!consumerHolder.get(mTaskHolder).contains(consumer)) {
			consumerHolder.get(mTaskHolder).add(consumer);
			isContained = true;
		}
		return isContained;
	}

	public static boolean unregister(ResultConsumer constomer, TaskHolder mTaskHolder) {
		boolean isContained = false;
		if (!consumerHolder.containsKey(mTaskHolder)) {
			isContained = false;
		} else {
			if (consumerHolder.get(mTaskHolder).contains(constomer)) {
				consumerHolder.get(mTaskHolder).remove(constomer);
			}
			// An emptied list is dropped, so the next register starts with a fresh one. The method
			// returns true whenever the holder was present, even if the consumer was not in its
			// list.
			if (consumerHolder.get(mTaskHolder) == null
					|| consumerHolder.get(mTaskHolder).size() == 0) {
				consumerHolder.remove(mTaskHolder);
			}
			isContained = true;
		}
		return isContained;
	}

	public static void consume(ResponseHoldable msg) {
		List<ResultConsumer> list = consumerHolder.get(msg.mTaskHolder);
		if (list == null || list.size() < 1)
			return;
		// Consumers are called on a copy, so one that registers or unregisters during consume does
		// not change the list being iterated.
		List<ResultConsumer> newList = new ArrayList<ResultConsumer>();
		for (int i = 0; i < list.size(); i++) {
			newList.add(list.get(i));
		}
		for (ResultConsumer consumer : newList) {
			consumer.consume(msg);
		}
	}

	public static void errorCallBack(String error) {
		// Snapshots every holder's consumers first. Each consumer of a holder whose flag equals
		// error then gets its own response object.
		HashMap<TaskHolder, List<ResultConsumer>> map = new HashMap<TaskHolder, List<ResultConsumer>>();
		for (TaskHolder holder : consumerHolder.keySet()) {
			List<ResultConsumer> list = new ArrayList<ResultConsumer>();
			for (ResultConsumer consumer : consumerHolder.get(holder)) {
				list.add(consumer);
			}
			map.put(holder, list);
		}
		for (TaskHolder holder : map.keySet()) {
			if (holder.flag.equals(error)) {
				for (ResultConsumer consumer : map.get(holder)) {
					ResponseHoldable mResponseHoldable = new ResponseHoldable();
					mResponseHoldable.setErrorCode("SOCKET_DISCONNECTED");
					mResponseHoldable.setTaskHolder(holder);
					consumer.consume(mResponseHoldable);
				}
			}
		}
	}
}
