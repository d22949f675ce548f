package com.caldelix.uni.object;

/**
 * Answer to changing the signature.
 */
public class ObjectSignatureResult {
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}
}
