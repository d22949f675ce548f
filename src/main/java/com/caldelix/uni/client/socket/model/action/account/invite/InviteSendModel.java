/*
 * Builds the invite request: callers set snsUid and content directly, then toJson adds them to the
 * base object, and org.json leaves out either one that is null.
 */
package com.caldelix.uni.client.socket.model.action.account.invite;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2 the invited SNS id, p3 the invite text.
 */
public class InviteSendModel extends SendModel {

	public String snsUid;
	public String content;

	public InviteSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("p2", snsUid);
		json.put("p3", content);
		return json;
	}
}
