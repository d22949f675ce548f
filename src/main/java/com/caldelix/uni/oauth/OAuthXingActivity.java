package com.caldelix.uni.oauth;

/**
 * Xing sign-in: platform "x", login type 13.
 */
public class OAuthXingActivity extends OAuthWebActivity {
	public OAuthXingActivity() {
		super("x", 13);
	}
}
