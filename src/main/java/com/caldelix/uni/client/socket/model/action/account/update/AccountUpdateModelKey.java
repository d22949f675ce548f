package com.caldelix.uni.client.socket.model.action.account.update;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of an accountRs entry: i bound, lId local id, oId SNS id, lt time, b kind (1 first bind,
 * 2 new bind, 3 moved).
 */
public class AccountUpdateModelKey extends ModelKey {
	public final String i = "i";
	public final String lId = "lId";
	public final String oId = "oId";
	public final String lt = "lt";
}
