package com.caldelix.uni.object;

/**
 * An invite kept by InviteCache: when it was sent.
 */
public class ObjectInviteUser {
	private long createTime;

	public long getCreateTime() {
		return createTime;
	}
}
