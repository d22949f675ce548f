package com.caldelix.uni.http;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.listener.HttpDealListener;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.prinolix.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One transfer of the legacy UpYun-style store (the setting upyun_host): dealType 0 puts localFile
 * at <upyun_host>/<bucketName><filePath>, 1 gets that address into localFile. The listener hears
 * onStart, onDoing (bytes, percent in steps of 10) when needProgress is 1, then onDone or onError
 * (the HTTP status, or 0 when the transfer broke), each with the parcelable's id.
 */
public class UpYunDeal {
	private static final String TAG = "UpYunDeal";
	private static final int TIMEOUT = 10 * 1000;
	private HttpDealListener listener;
	private UpYunDealParcelable parcelable;

	public UpYunDeal(HttpDealListener listener, UpYunDealParcelable parcelable) {
		this.listener = listener;
		this.parcelable = parcelable;
	}

	public void deal() {
		int id = parcelable.id;
		listener.onStart(id);
		HttpURLConnection conn = null;
		try {
			String path = parcelable.filePath.startsWith("/") ? parcelable.filePath : "/"
					+ parcelable.filePath;
			URL url = new URL(ConnectedApplication.instance().getString(R.string.upyun_host) + "/"
					+ parcelable.bucketName + path);
			LogUtil.v(TAG, (parcelable.dealType == 0 ? "PUT " : "GET ") + url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code;
			if (parcelable.dealType == 0) {
				File file = new File(parcelable.localFile);
				conn.setRequestMethod("PUT");
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode((int) file.length());
				OutputStream out = conn.getOutputStream();
				copy(new FileInputStream(file), out, file.length(), id);
				code = conn.getResponseCode();
			} else {
				code = conn.getResponseCode();
				if (code / 100 == 2) {
					File file = new File(parcelable.localFile);
					file.getParentFile().mkdirs();
					copy(conn.getInputStream(), new FileOutputStream(file),
							conn.getContentLength(), id);
				}
			}
			if (code / 100 == 2) {
				listener.onDone(id, true);
			} else {
				listener.onError(id, code);
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "deal " + e);
			listener.onError(id, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// copies and closes both streams, reporting progress against total (unknown when not above 0)
	private void copy(InputStream in, OutputStream out, long total, int id) throws IOException {
		try {
			byte[] buf = new byte[4096];
			long done = 0;
			int reported = 0;
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				if (parcelable.needProgress == 1 && total > 0
						&& (int) (done * 100 / total) - reported >= 10) {
					reported = (int) (done * 100 / total);
					listener.onDoing(id, done, reported);
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
