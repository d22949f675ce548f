package com.caldelix.uni.client.socket.model.action.account.autologin;

import com.caldelix.uni.client.socket.model.ModelKey;

/**
 * Keys of the autoLogin request: the account "platform:uid", its token {t0 token, t1 open id,
 * t2 secret}, the device, language, app version and device id.
 */
public class AutoLoginModelKey extends ModelKey {
	public final String uid = "p2";
	public final String token = "p3";
	public final String[] tokens = {"t0", "t1", "t2"};
	public final String device = "p4";
	public final String language = "p5";
	public final String version = "p6";
	public final String mobileId = "p7";
}
