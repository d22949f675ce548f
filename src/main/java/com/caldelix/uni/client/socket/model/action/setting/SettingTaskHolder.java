/*
 * Marks a socket task as a settings request. The no-argument constructor sets the inherited action
 * to "setting", which the account, chat-message and language tasks build on.
 */
package com.caldelix.uni.client.socket.model.action.setting;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class SettingTaskHolder extends SocketTaskHolder {


	public static final String FLAG_ACTION = "setting";

	public SettingTaskHolder() {
		super();

		super.setAction(FLAG_ACTION);
	}

	/**
	 * Sets no action itself; the action comes from what SocketTaskHolder(Parcel) restores.
	 */
	public SettingTaskHolder(Parcel in) {
		super(in);
	}
}
