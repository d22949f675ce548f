/*
 * Process-wide static state: the set of holders for running tasks, kept up to date by
 * TaskController, and the broadcast action for results delivered outside the service.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.TaskHolder;

import java.util.concurrent.CopyOnWriteArraySet;

public class ServiceConstants {
	/** 任务持有类信息注册列表  */
	public final static CopyOnWriteArraySet<TaskHolder> taskHolders=new CopyOnWriteArraySet<TaskHolder>();
	
	/** 已连接的任务的响应通知 */
	public final static String FLAG_CONNECTED_TASK_BROADCAST_RECEIVER="com.caldelix.uni.service.CONNECTED_TASK_BROADCAST_RECEIVER";

}
