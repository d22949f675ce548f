/*
 * Carries just the answer's status code, through a getter and a setter.
 */
package com.caldelix.uni.object;

/**
 * Answer to onOffChat.
 */
public class ObjectOnOffChatResult {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
