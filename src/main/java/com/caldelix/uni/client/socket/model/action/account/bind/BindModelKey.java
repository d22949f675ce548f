package com.caldelix.uni.client.socket.model.action.account.bind;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the bind request: the account "platform:uid", its token {t0 token, t1 open id,
 * t2 secret} and the login type, which the reply echoes.
 */
public class BindModelKey extends ModelKey {
	public final String uid = "p2";
	public final String token = "p3";
	public final String[] tokens = {"t0", "t1", "t2"};
	public final String loginType = "p5";
}
