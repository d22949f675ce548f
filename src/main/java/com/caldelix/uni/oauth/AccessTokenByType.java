/*
 * A plain holder that is filled through its setters and read through its getters. OAuthWebActivity
 * fills one from the /oauth/<platform>/token answer and passes it to
 * AccessTokenKeeperTool.keepAccessToken.
 */
package com.caldelix.uni.oauth;

/**
 * One signed-in account's token: login type (1 Sina … 15 Google, as AccessTokenKeeperTool keeps them),
 * the platform's uid and name, the access token and what some platforms add to it.
 */
public class AccessTokenByType {
	/**
	 * The login type the token is kept under, as each OAuthWebActivity subclass passes it; for
	 * example, 8 for LinkedIn.
	 */
	private int type;
	private String typeName;
	private String uid;
	private String name;
	private String accessToken;
	/**
	 * tokenSecret, openId, refreshToken and expiresTime hold empty strings, not null, when
	 * OAuthWebActivity finds the key absent or null.
	 */
	private String tokenSecret;
	private String openId;
	private String refreshToken;
	/**
	 * Holds the text of the answer's expires_in, unparsed.
	 */
	private String expiresTime;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}
}
