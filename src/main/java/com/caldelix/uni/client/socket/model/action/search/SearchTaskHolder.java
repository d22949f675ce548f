/*
 * Marks a socket task as a search request. The no-argument constructor sets the inherited action
 * to "search", and each concrete search task extends it to add its own type.
 */
package com.caldelix.uni.client.socket.model.action.search;

import android.os.Parcel;

import com.caldelix.uni.client.socket.SocketTaskHolder;

public class SearchTaskHolder extends SocketTaskHolder {


	public static final String FLAG_ACTION = "search";

	public SearchTaskHolder() {
		super();

		super.setAction(FLAG_ACTION);
	}

	/**
	 * Does not call setAction, so the action this instance holds comes from whatever
	 * SocketTaskHolder(Parcel) reads.
	 */
	public SearchTaskHolder(Parcel in) {
		super(in);
	}
}
