package com.caldelix.uni.object;

import java.util.List;

/**
 * Answer to binding an SNS account: the default uid and the bound platforms.
 */
public class ObjectBindSnsResult {
	private int status;
	private String defaultUid;
	private List<String> sns;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDefaultUid(String defaultUid) {
		this.defaultUid = defaultUid;
	}

	public void setSns(List<String> sns) {
		this.sns = sns;
	}
}
