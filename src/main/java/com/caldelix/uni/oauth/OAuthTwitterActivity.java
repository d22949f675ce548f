package com.caldelix.uni.oauth;

/**
 * Twitter sign-in: platform "t", login type 7.
 */
public class OAuthTwitterActivity extends OAuthWebActivity {
	public OAuthTwitterActivity() {
		super("t", 7);
	}
}
