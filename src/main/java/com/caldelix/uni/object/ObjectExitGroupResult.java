package com.caldelix.uni.object;

/**
 * Answer to leaving a group.
 */
public class ObjectExitGroupResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
