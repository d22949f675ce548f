package com.caldelix.uni.object;

/**
 * Answer to handing a group to another owner.
 */
public class ObjectOwnerChangeResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
