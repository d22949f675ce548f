/*
 * Parses an authorize reply into an AuthorizeResponseHolder. The String and JSONObject overloads
 * create a fresh holder and delegate to the three-argument form, which fills it through
 * ReceiveParser.parse alone.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.authorize;

import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeModelKey;
import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeParser {

	private AuthorizeModelKey key;

	public AuthorizeParser() {

		key = new AuthorizeModelKey();
	}

	public AuthorizeResponseHolder parse(String msg) throws JSONException {
		// A String that is not valid JSON throws JSONException before a holder is filled.
		return parse(new AuthorizeResponseHolder(), new JSONObject(msg));
	}

	public AuthorizeResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new AuthorizeResponseHolder(), mJsonObject);
	}

	/**
	 * Fills the holder it is given and returns that same instance.
	 */
	public AuthorizeResponseHolder parse(AuthorizeResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		return mReceiveModel;
	}
}
