// Stand-in for Google Play services' GoogleAuthUtil (sign-in, not rebuilt): a one-time code for
// the account from the replacement server (POST /oauth/g/code), which the app swaps for a token.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import stub.signin.SignInActivity;

public class GoogleAuthUtil {
	/** Blocks on the network; accountName is the Google uid PlusClient reports. */
	public static String getToken(Context context, String accountName, String scope, Bundle extras)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		try {
			return new JSONObject(SignInActivity.post(context, "/oauth/g/code", "account",
					accountName)).getString("code");
		} catch (JSONException e) {
			throw new GoogleAuthException("no code for " + accountName);
		}
	}
}
