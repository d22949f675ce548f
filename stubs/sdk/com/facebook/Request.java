// Stand-in for the Facebook SDK 3.x Request (a sign-in service, not rebuilt): the "me" request
// answers the user the session signed in as, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Session session;
	private GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final Session s = session;
				if (s.isOpened()) {
					callback.onCompleted(new GraphUser() {
						public String getId() {
							return s.uid;
						}

						public String getName() {
							return s.name;
						}
					}, new Response(null));
				} else {
					callback.onCompleted(null, new Response(new FacebookException("session not open")));
				}
			}
		});
	}
}
