/*
 * Setters alone fill the access token and its expires_in, both kept as strings, unparsed.
 */
package com.caldelix.uni.object;

/**
 * A LinkedIn token answer.
 */
public class ObjectOauthLinkedinToken {
	private String access_token;
	private String expires_in;

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
