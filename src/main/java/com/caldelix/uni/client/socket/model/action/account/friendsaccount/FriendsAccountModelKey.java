package com.caldelix.uni.client.socket.model.action.account.friendsaccount;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the friends' accounts query: the own ids go in p4 as {p0o: [ids]}.
 */
public class FriendsAccountModelKey extends ModelKey {
	public final String ids = "p4";
}
