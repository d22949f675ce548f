/*
 * Parses an owner-assignment reply into an AssignOwnerResponseHolder. The String and JSONObject
 * overloads make a new holder and funnel into the three-argument form, which relies only on
 * ReceiveParser.parse for its fields.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.assign;

import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerModelKey;
import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignOwnerParser {

	private AssignOwnerModelKey key;

	public AssignOwnerParser() {

		key = new AssignOwnerModelKey();
	}

	public AssignOwnerResponseHolder parse(String msg) throws JSONException {
		// Invalid JSON text throws JSONException here, from the JSONObject constructor.
		return parse(new AssignOwnerResponseHolder(), new JSONObject(msg));
	}

	public AssignOwnerResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new AssignOwnerResponseHolder(), mJsonObject);
	}

	/**
	 * Populates and returns the caller's own holder instance rather than a copy, so changes are
	 * visible through any other reference to it.
	 */
	public AssignOwnerResponseHolder parse(AssignOwnerResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);

		return mReceiveModel;
	}
}
