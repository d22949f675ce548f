package com.caldelix.uni.object;

/**
 * Answer to an invite sent over HTTP.
 */
public class ObjectInviteResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
