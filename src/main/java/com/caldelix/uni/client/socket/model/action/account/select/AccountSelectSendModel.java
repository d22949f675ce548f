/*
 * Builds the select request: addId appends each chosen id, setLocalId sets the target account, and
 * toJson writes both onto the base object.
 */
package com.caldelix.uni.client.socket.model.action.account.select;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSelectSendModel extends SendModel<AccountSelectResponseHolder> {

	private final AccountSelectModelKey key = new AccountSelectModelKey();

	/**
	 * Final and never cleared, so every added id stays in later toJson calls.
	 */
	private final JSONArray ids = new JSONArray();
	/** Sent only when set (an account moved from another local account). */
	private String localId;

	public AccountSelectSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	public void addId(String id) {
		// Appends in call order and keeps duplicates; with no calls an empty array is sent.
		ids.put(id);
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put(key.ids, ids);
		json.put(key.localId, localId);
		return json;
	}
}
