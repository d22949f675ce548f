/*
 * Keeps the registry in ClientConstants.consumerHolder that links each task holder to the
 * consumers waiting on its results. Consumers are added and removed per task, or removed from
 * every task at once, and a task whose list becomes empty is dropped from the map. consume reads
 * the registry without the class lock and hands each response to a snapshot of that task's
 * consumers.
 */
package com.caldelix.uni.client;

import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ClientTaskManager {
	private final static String tag=ClientTaskManager.class.getSimpleName();
	
	/**
	 * Returns false when the task has no list; otherwise membership follows the consumer's equals.
	 */
	public static boolean contains(ResultConsumer consumer, TaskHolder mTaskHolder){
		if(ClientConstants.consumerHolder.containsKey(mTaskHolder)){
			return ClientConstants.consumerHolder.get(mTaskHolder).contains(consumer);
		}
		return false;
	}
	
	/**
	 * Creates the task's list on first use and refuses duplicates: it returns false if the
	 * consumer is already listed, and true once it is appended.
	 */
	public static synchronized boolean register(ResultConsumer consumer, TaskHolder mTaskHolder) {
		boolean result=false;
		if(!ClientConstants.consumerHolder.containsKey(mTaskHolder)){
			ClientConstants.consumerHolder.put(mTaskHolder, new Vector<ResultConsumer>());
		}
		if(ClientConstants.consumerHolder.get(mTaskHolder).contains(consumer)){
			return result;
		}
		ClientConstants.consumerHolder.get(mTaskHolder).add(consumer);
		result=true;
		return result;
	}
	
	/**
	 * Returns false only when the task is unknown, so a consumer that was never listed still gets
	 * true.
	 */
	public static synchronized boolean unregister(ResultConsumer constomer,	TaskHolder mTaskHolder) {
		boolean result=true;
		if(!ClientConstants.consumerHolder.containsKey(mTaskHolder)){
			return false;
		}
		else if(ClientConstants.consumerHolder.get(mTaskHolder).contains(constomer)){
			ClientConstants.consumerHolder.get(mTaskHolder).remove(constomer);
		}
		if(ClientConstants.consumerHolder.get(mTaskHolder) == null
				|| ClientConstants.consumerHolder.get(mTaskHolder).size() == 0) {
			ClientConstants.consumerHolder.remove(mTaskHolder);
		}
		return result;
	}
	
	/**
	 * An absent or empty list for the response's task means nothing is delivered.
	 */
	public static void consume(ResponseHoldable holder) {
		List<ResultConsumer> consumers = ClientConstants.consumerHolder.get(holder.mTaskHolder);
		if(null == consumers || consumers.size() < 1) {
			return;
		}
		else {
			// Copy to newList.
			List<ResultConsumer> newList = new ArrayList<ResultConsumer>();
			// Consumers are called from this copy, so a consumer that unregisters inside consume
			// does not change the list being iterated.
			for(int i = 0; i < consumers.size(); i++) {
				newList.add(consumers.get(i));
			}
			for(ResultConsumer consumer : newList) {
				consumer.consume(holder);
			}
			return;
		}
	}
	
	/**
	 * The key set of a ConcurrentHashMap lets tasks be removed while this loop walks it.
	 */
	public static synchronized void removeResultConsumer(ResultConsumer consumer) {
		Set<TaskHolder> keySet = ClientConstants.consumerHolder.keySet();
		for(TaskHolder mTaskHolder : keySet) {
			List<ResultConsumer> list = ClientConstants.consumerHolder.get(mTaskHolder);
			if(null == list || list.isEmpty()) {
				ClientConstants.consumerHolder.remove(mTaskHolder);
				continue;
			}
			if(list.contains(consumer)) {
				list.remove(consumer);
			}
			if(list.isEmpty()) {
				ClientConstants.consumerHolder.remove(mTaskHolder);
			}
		}
	}
	
	/**
	 * Clears every list and removes each task, so the map ends empty.
	 */
	public static synchronized void clearResultConsumer(){
		if(ClientConstants.consumerHolder != null){
			Set<TaskHolder> keySet = ClientConstants.consumerHolder.keySet();
			for(TaskHolder mTaskHolder : keySet){
				List<ResultConsumer> list = ClientConstants.consumerHolder.get(mTaskHolder);
				if(null == list || list.isEmpty()){
					ClientConstants.consumerHolder.remove(mTaskHolder);
					continue;
				}
				else list.clear();
				if(list.isEmpty()){
					ClientConstants.consumerHolder.remove(mTaskHolder);
				}
			}
		}
	}
}
