package com.caldelix.uni.oauth;

/**
 * LinkedIn sign-in: platform "k", login type 8.
 */
public class OAuthLinkedinActivity extends OAuthWebActivity {
	public OAuthLinkedinActivity() {
		super("k", 8);
	}
}
