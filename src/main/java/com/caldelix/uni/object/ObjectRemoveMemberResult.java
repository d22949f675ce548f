package com.caldelix.uni.object;

/**
 * Answer to removing a group member.
 */
public class ObjectRemoveMemberResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
