package com.caldelix.uni.client.socket.model.action.account;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

/**
 * Base for "accounts" socket tasks; subclasses set the type and query types.
 */
public class AccountTaskHolder extends SocketTaskHolder {

	public static final String FLAG_ACTION = "accounts";

	public AccountTaskHolder() {
		setAction(FLAG_ACTION);
	}

	public AccountTaskHolder(Parcel in) {
		super(in);
	}
}
