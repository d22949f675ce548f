/*
 * Base task for operations on the local user. Its no-arg constructor sets the action "localUser",
 * and subclasses such as FeedBackTaskHolder add their own type on top.
 */
package com.caldelix.uni.client.socket.model.action.localUser;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * 自己个人操作,属于action类型
 */
public class LocalUserTaskHolder extends SocketTaskHolder {
	public static final String FLAG_ACTION = "localUser";
	public static final String FLAG_LIST = "list";

	public LocalUserTaskHolder() {
		super();
		setAction(FLAG_ACTION);
	}

	public LocalUserTaskHolder(Parcel in) {
		super(in);
	}
}
