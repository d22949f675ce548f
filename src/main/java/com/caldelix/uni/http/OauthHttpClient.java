package com.caldelix.uni.http;

import com.caldelix.uni.app.ConnectedApplication;
import com.prinolix.utils.LogUtil;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Douban sign-in calls on the HTTP server. A failed call answers "", which the caller's JSON
 * parsing reports as a failed sign-in.
 */
public class OauthHttpClient {
	private static final String TAG = "OauthHttpClient";

	/**
	 * Swaps the authorization code for {douban_user_id, access_token, refresh_token, expires_in}.
	 */
	public String getDoubanUid(String code) {
		try {
			return new ISSHttpClient(ConnectedApplication.instance()).post("/oauth/d/token",
					"code", code);
		} catch (IOException e) {
			LogUtil.e(TAG, "getDoubanUid " + e);
			return "";
		}
	}

	/**
	 * The Douban user's {name}.
	 */
	public String getDoubanName(String uid) {
		try {
			return new ISSHttpClient(ConnectedApplication.instance()).get("/oauth/d/user?uid="
					+ URLEncoder.encode(uid, "UTF-8"));
		} catch (IOException e) {
			LogUtil.e(TAG, "getDoubanName " + e);
			return "";
		}
	}
}
