/*
 * Signs the user in through a web page in a WebView and turns the authorization code from the
 * redirect into a stored token. onCreate sets up the WebView and loads the sign-in page. When a
 * finished page's URL carries the code, the code goes into a field and a background TaskGetUID
 * exchanges it for tokens, looks up the user's name and saves the token. TaskGetUID then posts a
 * message to a main-thread Handler, which sets the activity result and finishes.
 */
package com.caldelix.uni.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldelix.uni.R;
import com.caldelix.uni.http.OauthHttpClient;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthDoubanActivity extends Activity {
	private String TAG = "OAuthV2DoubanWebView";

	private WebView oauthWebView;

	private OneBoxWebViewClient webViewClient;

	private OneBoxWebChromeClient webChromeClient;

	/**
	 * Created once in onCreate, filled in by TaskGetUID on its worker thread, then saved.
	 */
	private AccessTokenByType token;

	/**
	 * Written in onPageFinished on the UI thread and read by TaskGetUID on its own thread.
	 */
	private String code;

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oauth_douban);
		mContext = this;
		token = new AccessTokenByType();

		oauthWebView = (WebView) findViewById(R.id.oauth_douban_webview);
		// With caching off, the sign-in page is fetched from the server on each load.
		oauthWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The listener bodies given here are empty; code detection happens inside
		// OneBoxWebViewClient itself.
		webViewClient = new OneBoxWebViewClient(new OnPageStateListener() {
			public void onPageStarted(String url) {

			}

			public void onPageFinished(String url) {

			}
		});

		webChromeClient = new OneBoxWebChromeClient(
				new OnProgressChangedCallBack() {
					public void onChanged(int newProgress) {
					}
				});

		oauthWebView.setWebChromeClient(webChromeClient);
		oauthWebView.setWebViewClient(webViewClient);

		loading();
	}

	/**
	 * Loads the HTTP server's sign-in page; the code comes back later as a query parameter on the
	 * redirect URL.
	 */
	private void loading() {
		// The redirect_uri value is percent-encoded because it sits inside the query string;
		// onPageFinished looks for that same redirect address followed by ?code=.
		String url = getString(R.string.http_domain) + "/oauth/d/authorize?redirect_uri=https%3A%2F%2Fwww.redirect.example%2F";
		LogUtil.v(TAG, "loading HTTP ");
		oauthWebView.getSettings().setSupportZoom(true);
		oauthWebView.getSettings().setBuiltInZoomControls(true);
		oauthWebView.loadUrl(url);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	class OneBoxWebViewClient extends WebViewClient {
		private OnPageStateListener onPageStateListener;

		public OneBoxWebViewClient(OnPageStateListener onPageStateListener) {
			this.onPageStateListener = onPageStateListener;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation loads in this same WebView, and returning true keeps the system
			// from handing the URL elsewhere, so the final redirect reaches onPageFinished here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			onPageStateListener.onPageFinished(url);
			LogUtil.v(TAG, "onPageFinished url = " + url);

			// the redirect page carries the authorization code
			if (url.indexOf("https://www.redirect.example/?code=") != -1) {

				// The code starts 7 characters past the index of /?code=, which is that marker's
				// length; a URL ending in /?code=abc gives abc, and any text after it is kept too.
				// The exchange needs network calls, so it runs on a new thread.
				code = url.substring(url.indexOf("/?code=") + 7, url.length());

				(new Thread(new TaskGetUID())).start();
			}

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			onPageStateListener.onPageStarted(url);
			super.onPageStarted(view, url, favicon);
		}
	}

	public interface OnPageStateListener {
		public void onPageStarted(String url);

		public void onPageFinished(String url);

	}

	class OneBoxWebChromeClient extends WebChromeClient {
		OneBoxWebChromeClient(OnProgressChangedCallBack listener) {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
	}

	public interface OnProgressChangedCallBack {
		public void onChanged(int newProgress);
	}

	/**
	 * Exchanges code for JSON with douban_user_id, access_token, refresh_token and expires_in,
	 * fetches the name by that id, saves the token and posts 5. A JSONException at either parse
	 * posts -10, and nothing is saved.
	 */
	class TaskGetUID implements Runnable {
		public void run() {
			OauthHttpClient ohc = new OauthHttpClient();
			String response = ohc.getDoubanUid(code);
			LogUtil.v(TAG, "TaskGetUID response received");
			try {
				JSONObject jsonObj = new JSONObject(response);
				String uid = jsonObj.getString("douban_user_id");
				token.setAccessToken(jsonObj.getString("access_token"));
				token.setRefreshToken(jsonObj.getString("refresh_token"));
				token.setExpiresTime(jsonObj.getString("expires_in"));
				token.setType(5);
				token.setUid(uid);

				response = ohc.getDoubanName(uid);
				String name = new JSONObject(response).getString("name");
				token.setName(name);

				LogUtil.v(TAG, "TaskGetUID name " + name);
				// Saving comes before the message, so RESULT_OK is set only after the token is
				// kept.
				AccessTokenKeeperTool.keepAccessToken(mContext, token);
				handler.sendEmptyMessage(5);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-10);
			}
		}
	};

	/**
	 * Created during construction on the main thread, so setResult and finish run there. A -10
	 * becomes result code -2, any other value such as 5 becomes RESULT_OK, and the activity
	 * finishes either way.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Intent intent = new Intent();
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case -10:
				setResult(-2, intent);
				break;

			default:
				setResult(RESULT_OK, intent);
				break;
			}

			OAuthDoubanActivity.this.finish();
		}
	};

}
