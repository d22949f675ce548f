package com.caldelix.uni.oauth;

/**
 * Sina Weibo sign-in: platform "s", login type 1.
 */
public class OAuthSinaActivity extends OAuthWebActivity {
	public OAuthSinaActivity() {
		super("s", 1);
	}
}
