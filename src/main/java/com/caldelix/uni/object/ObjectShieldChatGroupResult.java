package com.caldelix.uni.object;

/**
 * Answer to shielding a group chat.
 */
public class ObjectShieldChatGroupResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
