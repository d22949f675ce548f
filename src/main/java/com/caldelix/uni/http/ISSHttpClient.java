package com.caldelix.uni.http;

import android.content.Context;

import com.caldelix.uni.R;
import com.prinolix.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the app's HTTP server (the setting http_domain): the legacy API, the sign-in
 * token exchange and reverse geocoding. Each call blocks, so run it off the main thread.
 */
public class ISSHttpClient {
	private static final String TAG = "ISSHttpClient";
	private static final int TIMEOUT = 10 * 1000;
	private String domain;

	public ISSHttpClient(Context context) {
		domain = context.getString(R.string.http_domain);
	}

	/**
	 * The address at a point, as geocoding JSON: {status, results:[{formatted_address}]}.
	 */
	public String getGoogleAddress(Context context, double latitude, double longitude)
			throws IOException {
		return request("GET", "/geocode?latlng=" + latitude + "," + longitude, null);
	}

	public String get(String path) throws IOException {
		return request("GET", path, null);
	}

	/**
	 * Posts the form given as name, value, name, value… (a null value is sent empty) and returns
	 * the answer's body, whatever its HTTP status.
	 */
	public String post(String path, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < form.length; i += 2) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(form[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
		}
		return request("POST", path, body.toString());
	}

	private String request(String method, String path, String form) throws IOException {
		LogUtil.v(TAG, method + " " + path);
		HttpURLConnection conn = (HttpURLConnection) new URL(domain + path).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
			// error answers carry a JSON body too
			InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream()
					: conn.getInputStream();
			if (is == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
