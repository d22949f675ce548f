/*
 * Holds a status and a count; the status can be read back, while the count is only set.
 */
package com.caldelix.uni.object;

/**
 * Answer to the route log count.
 */
public class ObjectRouteLogCountResult {
	private int status;
	private long count;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
