package com.caldelix.uni.client.socket.model.action.account.unbind;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of unbind: the request's id, and the reply's info and new master id.
 */
public class UnbindModelKey extends ModelKey {
	public final String userId = "p2";
	public final String m = "m";
}
