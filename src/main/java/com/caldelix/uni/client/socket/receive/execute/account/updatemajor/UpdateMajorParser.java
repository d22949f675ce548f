/*
 * Turns a major-update reply into an UpdateMajorResponseHolder. The String and JSONObject
 * overloads each create a fresh holder and pass it to the three-argument form, which only
 * delegates to the shared ReceiveParser.parse.
 */
package com.caldelix.uni.client.socket.receive.execute.account.updatemajor;

import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorModelKey;
import com.caldelix.uni.client.socket.model.action.account.updatemajor.UpdateMajorResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMajorParser {

	private UpdateMajorModelKey key;

	public UpdateMajorParser() {

		key = new UpdateMajorModelKey();
	}

	public UpdateMajorResponseHolder parse(String msg) throws JSONException {
		// Malformed text makes the JSONObject constructor throw JSONException before any holder
		// work happens.
		return parse(new UpdateMajorResponseHolder(), new JSONObject(msg));
	}

	public UpdateMajorResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new UpdateMajorResponseHolder(), mJsonObject);
	}

	/**
	 * Fills and returns the same holder passed in, so a caller can supply one that is already
	 * partly populated.
	 */
	public UpdateMajorResponseHolder parse(UpdateMajorResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		return mReceiveModel;
	}
}
