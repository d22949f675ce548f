package com.caldelix.uni.object;

/**
 * Answer to createGroup: the new group's chat id.
 */
public class ObjectCreateGroupResult {
	private int status;
	private String sessionId;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
