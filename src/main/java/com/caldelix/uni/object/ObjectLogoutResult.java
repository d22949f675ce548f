package com.caldelix.uni.object;

/**
 * Answer to unbinding a platform: the new default uid.
 */
public class ObjectLogoutResult {
	private int status;
	private String defaultUid;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDefaultUid(String defaultUid) {
		this.defaultUid = defaultUid;
	}
}
