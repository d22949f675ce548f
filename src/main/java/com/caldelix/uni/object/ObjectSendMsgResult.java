/*
 * Holds only the answer's status code, read and written through its accessors.
 */
package com.caldelix.uni.object;

/**
 * Answer to sendMsg.
 */
public class ObjectSendMsgResult {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
