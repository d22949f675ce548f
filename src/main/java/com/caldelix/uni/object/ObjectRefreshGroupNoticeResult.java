package com.caldelix.uni.object;

/**
 * Answer to changing a group notice.
 */
public class ObjectRefreshGroupNoticeResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
