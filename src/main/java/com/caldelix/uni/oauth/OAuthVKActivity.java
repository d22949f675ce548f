package com.caldelix.uni.oauth;

/**
 * VK sign-in: platform "v", login type 12.
 */
public class OAuthVKActivity extends OAuthWebActivity {
	public OAuthVKActivity() {
		super("v", 12);
	}
}
