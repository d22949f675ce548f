/*
 * Carries an int task ID and four status strings; UIManager queues these objects and switches on
 * the ID when it posts them to its handler.
 */
package com.caldelix.uni.manager;

public class Task {
	//所有的任务ID类
	public static final int TASK_ROUTES_REFRESH = 0;
	public static final int TASK_ROUTES_LOADMORE = 1;
	public static final int TASK_NODES_REFRESH = 2;
	public static final int TASK_NODES_LOADMORE = 3;
	public static final int TASK_CHATS_REFRESH = 4;
	public static final int TASK_MYSELF_REFRESH = 5;
	
	
	
	
	
	/**
	 * Any int is accepted here; an ID outside the constants above matches no case in UIManager and
	 * is still posted to its handler.
	 */
	private int taskID;
	//各个状态变量
	private String routesStatus;
	private String nodesStatus;
	private String chatsStatus;
	private String myselfStatus;
	
	//构造函数
	public Task(int taskID)
	{
		// The constructor sets only the ID, so all four status strings stay null until their
		// setters are called.
		this.taskID = taskID;
	}
	
	public int getTaskID() {
		return taskID;
	}
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	public String getRoutesStatus() {
		return routesStatus;
	}
	public void setRoutesStatus(String routesStatus) {
		this.routesStatus = routesStatus;
	}
	public String getNodesStatus() {
		return nodesStatus;
	}
	public void setNodesStatus(String nodesStatus) {
		this.nodesStatus = nodesStatus;
	}
	public String getChatsStatus() {
		return chatsStatus;
	}
	public void setChatsStatus(String chatsStatus) {
		this.chatsStatus = chatsStatus;
	}
	public String getMyselfStatus() {
		return myselfStatus;
	}
	public void setMyselfStatus(String myselfStatus) {
		this.myselfStatus = myselfStatus;
	}
	
	
	
	

}
