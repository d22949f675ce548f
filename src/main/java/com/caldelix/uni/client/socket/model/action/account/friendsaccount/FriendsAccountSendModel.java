/*
 * Builds the friends' accounts query: the ids given to setOtherIds go out as a JSON array under
 * p0o inside p4, on top of the base object.
 */
package com.caldelix.uni.client.socket.model.action.account.friendsaccount;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class FriendsAccountSendModel extends SendModel<FriendsAccountReceiveResponseHolder> {

	private final FriendsAccountModelKey key = new FriendsAccountModelKey();

	/** The own ids whose friends are asked for. */
	private ArrayList<String> otherIds = new ArrayList<String>();

	public FriendsAccountSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	/**
	 * Keeps the caller's list rather than a copy, so changes made before toJson are sent.
	 */
	public void setOtherIds(ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// For ids a and b this writes p4: {p0o: ["a","b"]}.
		json.put(key.ids, new JSONObject().put(key.p0o, new JSONArray(otherIds)));
		return json;
	}
}
