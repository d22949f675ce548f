package com.caldelix.uni.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldelix.uni.R;
import com.caldelix.uni.http.ISSHttpClient;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Authorization-code sign-in of one platform in a WebView, as OAuthDoubanActivity does it: the
 * HTTP server's page <http_domain>/oauth/<platform>/authorize lists the accounts, the chosen one
 * redirects with a code, which is swapped at /oauth/<platform>/token off the main thread. The token
 * is kept with AccessTokenKeeperTool under the login type, and the screen finishes with RESULT_OK,
 * or -2 when the swap fails.
 */
public abstract class OAuthWebActivity extends Activity {
	private static final String TAG = "OAuthWebActivity";
	/** Where the sign-in page sends the code; never loaded */
	private static final String REDIRECT = "https://www.redirect.example/";

	private String platform;
	private int type;
	private Context mContext;
	private WebView oauthWebView;
	private String code;

	/**
	 * platform: the letter of the sign-in routes; type: the login type the token is kept under.
	 */
	protected OAuthWebActivity(String platform, int type) {
		this.platform = platform;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		oauthWebView = new WebView(this);
		// Caching is off so the sign-in page is fetched fresh each time.
		oauthWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		oauthWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// the redirect carries the authorization code
				if (url.startsWith(REDIRECT)) {
					code = Uri.parse(url).getQueryParameter("code");
					(new Thread(new TaskGetToken())).start();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		setContentView(oauthWebView);
		oauthWebView.loadUrl(getString(R.string.http_domain) + "/oauth/" + platform
				+ "/authorize?redirect_uri=" + Uri.encode(REDIRECT));
	}

	/**
	 * Swaps the code for the token and keeps it; the handler is told the outcome.
	 */
	class TaskGetToken implements Runnable {
		public void run() {
			try {
				JSONObject json = new JSONObject(new ISSHttpClient(mContext).post("/oauth/"
						+ platform + "/token", "code", code));
				AccessTokenByType token = new AccessTokenByType();
				token.setType(type);
				token.setUid(json.getString("uid"));
				token.setName(json.getString("name"));
				token.setAccessToken(json.getString("access_token"));
				token.setTokenSecret(optional(json, "token_secret"));
				token.setOpenId(optional(json, "open_id"));
				token.setRefreshToken(optional(json, "refresh_token"));
				token.setExpiresTime(optional(json, "expires_in"));
				AccessTokenKeeperTool.keepAccessToken(mContext, token);
				handler.sendEmptyMessage(type);
			} catch (Exception e) {
				LogUtil.e(TAG, "TaskGetToken " + e);
				handler.sendEmptyMessage(-10);
			}
		}
	}

	// a key the platform has no value for (absent or null) is kept empty
	private static String optional(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? "" : json.getString(key);
	}

	/**
	 * -10 gives result code -2, anything else RESULT_OK; every message finishes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			setResult(msg.what == -10 ? -2 : RESULT_OK, new Intent());
			finish();
		}
	};
}
