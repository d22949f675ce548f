package com.caldelix.uni.object;

/**
 * Answer to a suggestion sent over HTTP.
 */
public class ObjectAdviceInfo {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
