package com.caldelix.uni.oauth;

/**
 * Skyrock sign-in: platform "i", login type 9.
 */
public class OAuthSkyrockActivity extends OAuthWebActivity {
	public OAuthSkyrockActivity() {
		super("i", 9);
	}
}
