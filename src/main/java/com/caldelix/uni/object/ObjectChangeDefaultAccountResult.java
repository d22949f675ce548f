package com.caldelix.uni.object;

/**
 * Answer to changing the default account.
 */
public class ObjectChangeDefaultAccountResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
