// Stand-in for Google Play services' PlusClient (sign-in, not rebuilt): connects as the Google
// account last chosen on the replacement server's sign-in page (stub.signin.SignInActivity,
// platform "g"); with none chosen yet the connection fails with that page as its resolution.
// Callbacks come on the main thread.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;

import stub.signin.SignInActivity;

public class PlusClient {
	public static class Builder {
		private Context context;
		private GooglePlayServicesClient.ConnectionCallbacks callbacks;
		private GooglePlayServicesClient.OnConnectionFailedListener failedListener;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public Builder setScopes(String... scopes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(this);
		}
	}

	private Builder builder;
	private JSONObject account;

	private PlusClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				account = SignInActivity.account("g");
				if (account != null) {
					builder.callbacks.onConnected(null);
				} else {
					builder.failedListener.onConnectionFailed(new ConnectionResult(SignInActivity
							.intent(builder.context, "g")));
				}
			}
		});
	}

	public void disconnect() {
		account = null;
	}

	/** The Google uid of the connected account */
	public String getAccountName() {
		return account.optString("uid");
	}

	public Person getCurrentPerson() {
		return new Person(account.optString("uid"));
	}
}
