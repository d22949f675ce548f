package com.caldelix.uni.oauth;

/**
 * Tencent Weibo sign-in: platform "q", login type 2.
 */
public class OAuthTencentActivity extends OAuthWebActivity {
	public OAuthTencentActivity() {
		super("q", 2);
	}
}
