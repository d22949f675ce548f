package com.caldelix.uni.client.store.db.model;

/**
 * A token row of the old token table: one token string per row, a user's tokens in id order
 * (the upgrade to the new table reads them as tokenT, then tokenS or tokenO).
 */
public class OldTokenModel {

	public String userId;
	public String platform;
	public String token;
	public int valid;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}
}
