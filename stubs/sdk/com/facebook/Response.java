// Stand-in for the Facebook SDK 3.x Response: a stand-in Request's answer.
package com.facebook;

public class Response {
	private FacebookException error;

	Response(FacebookException error) {
		this.error = error;
	}

	/** null when the request succeeded */
	public FacebookException getError() {
		return error;
	}
}
