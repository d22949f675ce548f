package com.caldelix.uni.client.socket.model.action.account.localeaccount;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the local-account query: the ids go in p4 as {p0o: own id, p1f: [ids]}.
 */
public class LocaleAccountModelKey extends ModelKey {
	public final String ids = "p4";
	public final String p1f = "p1f";
}
