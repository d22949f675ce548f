package com.caldelix.uni.oauth;

/**
 * RenRen sign-in: platform "r", login type 3.
 */
public class OAuthRenRenActivity extends OAuthWebActivity {
	public OAuthRenRenActivity() {
		super("r", 3);
	}
}
