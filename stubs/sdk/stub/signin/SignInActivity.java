// Stand-in for the sign-in pages of the Facebook SDK and of Google Play services (sign-in
// services, not rebuilt): shows the replacement server's page <http_domain>/oauth/<platform>/authorize,
// swaps the chosen account's code at /oauth/<platform>/token and finishes with RESULT_OK and that
// answer's fields as string extras (access_token, uid, name, …), RESULT_FIRST_USER when the swap
// fails, RESULT_CANCELED when the user backs out. The last account signed in per platform is kept.
package stub.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SignInActivity extends Activity {
	private static final String EXTRA_PLATFORM = "platform";
	/** Where the page sends the code; never loaded */
	private static final String REDIRECT = "https://www.redirect.example/";
	private static final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();

	public static Intent intent(Context context, String platform) {
		return new Intent(context, SignInActivity.class).putExtra(EXTRA_PLATFORM, platform);
	}

	/** The token answer of the last account signed in on platform, or null */
	public static JSONObject account(String platform) {
		return accounts.get(platform);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String platform = getIntent().getStringExtra(EXTRA_PLATFORM);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(REDIRECT)) {
					swap(platform, Uri.parse(url).getQueryParameter("code"));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(domain(this) + "/oauth/" + platform + "/authorize?redirect_uri="
				+ Uri.encode(REDIRECT));
	}

	private void swap(final String platform, final String code) {
		new Thread() {
			public void run() {
				Intent data = new Intent();
				int result = RESULT_FIRST_USER;
				try {
					JSONObject json = new JSONObject(post(SignInActivity.this, "/oauth/" + platform
							+ "/token", "code", code));
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						if (!json.isNull(key)) {
							data.putExtra(key, json.getString(key));
						}
					}
					accounts.put(platform, json);
					result = RESULT_OK;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final int resultCode = result;
				runOnUiThread(new Runnable() {
					public void run() {
						setResult(resultCode, data);
						finish();
					}
				});
			}
		}.start();
	}

	/** The app's setting http_domain */
	static String domain(Context context) {
		return context.getString(context.getResources().getIdentifier("http_domain", "string",
				context.getPackageName()));
	}

	/** Posts a form (name, value, …) to the server; an error status throws IOException */
	public static String post(Context context, String path, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(domain(context) + path).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() >= 400) {
				throw new IOException(path + " answered " + conn.getResponseCode());
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int len; (len = is.read(buf)) != -1;) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
