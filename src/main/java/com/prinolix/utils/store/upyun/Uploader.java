package com.prinolix.utils.store.upyun;

import com.prinolix.utils.store.StoreListener;
import com.prinolix.utils.store.UpyunSetting;
import com.prinolix.utils.store.upyun.base.UpYunException;
import com.prinolix.utils.store.upyun.base.UpYunUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Form upload to the UpYun-style store: the file's bytes go by POST to
 * <UpyunSetting.HOST>/<bucket><save-key of the policy>, with the policy and signature as headers.
 */
public class Uploader {

	/**
	 * Reports progress to listener in steps of at least 10 percent and answers the store's
	 * reply; any failure, or a status other than 2xx, throws UpYunException.
	 */
	public static String upload(String policy, String signature, String bucket,
			String localFile, StoreListener listener) throws UpYunException {
		HttpURLConnection conn = null;
		try {
			File file = new File(localFile);
			URL url = new URL(UpyunSetting.HOST + "/" + bucket + UpYunUtils.saveKey(policy));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(UpyunSetting.TIMEOUT);
			conn.setReadTimeout(UpyunSetting.TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode((int) file.length());
			conn.setRequestProperty("policy", policy);
			conn.setRequestProperty("signature", signature);
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			long done = 0;
			int reported = 0;
			int len;
			try {
				OutputStream out = conn.getOutputStream();
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					if ((int) (done * 100 / file.length()) - reported >= 10) {
						reported = (int) (done * 100 / file.length());
						listener.onProgress(done, reported);
					}
				}
				out.close();
			} finally {
				in.close();
			}
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new UpYunException("upload status " + code);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			while ((len = is.read(buf)) != -1) {
				reply.write(buf, 0, len);
			}
			is.close();
			return reply.toString("UTF-8");
		} catch (UpYunException e) {
			throw e;
		} catch (Exception e) {
			throw new UpYunException("upload " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
