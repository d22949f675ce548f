package com.caldelix.uni.object;

/**
 * Answer to renaming a group.
 */
public class ObjectGroupNameResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
