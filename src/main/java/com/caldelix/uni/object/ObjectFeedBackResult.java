package com.caldelix.uni.object;

/**
 * Answer to a feedback sent over HTTP.
 */
public class ObjectFeedBackResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
