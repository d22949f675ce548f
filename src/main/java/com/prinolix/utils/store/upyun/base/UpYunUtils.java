package com.prinolix.utils.store.upyun.base;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Policy and signature of the UpYun form upload: the policy is Base64 of
 * {"bucket", "expiration" (seconds), "save-key"}, the signature the MD5 (hex) of
 * policy + "&" + form secret.
 */
public class UpYunUtils {
	/** How long a policy stays good, in seconds */
	private static final long EXPIRATION = 10 * 60;

	/**
	 * time is the current time in milliseconds.
	 */
	public static String makePolicy(String saveKey, long time, String bucket)
			throws UpYunException {
		try {
			JSONObject policy = new JSONObject();
			policy.put("bucket", bucket);
			policy.put("expiration", time / 1000 + EXPIRATION);
			policy.put("save-key", saveKey);
			return Base64.encodeToString(policy.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new UpYunException("makePolicy " + e);
		}
	}

	public static String signature(String source) throws UpYunException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new UpYunException("signature " + e);
		}
	}

	/**
	 * The save-key a policy names.
	 */
	public static String saveKey(String policy) throws JSONException {
		return new JSONObject(new String(Base64.decode(policy, Base64.NO_WRAP)))
				.getString("save-key");
	}
}
