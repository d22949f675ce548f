/*
 * Setters fill a status and a long timestamp, and neither field has a getter.
 */
package com.caldelix.uni.object;

/**
 * The server's time.
 */
public class ObjectServerTime {
	private int status;
	private long timestamp;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
