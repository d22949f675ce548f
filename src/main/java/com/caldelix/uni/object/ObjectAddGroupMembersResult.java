/*
 * Holds only the answer's status code, set and read through its accessors.
 */
package com.caldelix.uni.object;

/**
 * Answer to addGroupMembers.
 */
public class ObjectAddGroupMembersResult {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
