package com.caldelix.uni.client.socket.model.action.account.select;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the select request: the chosen ids and the local account they go to.
 */
public class AccountSelectModelKey extends ModelKey {
	public final String ids = "p2";
	public final String localId = "p4";
}
