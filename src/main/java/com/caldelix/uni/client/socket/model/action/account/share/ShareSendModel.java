/*
 * Builds the share request: the caller sets the public snsUid and toJson adds it to the base
 * object, and org.json leaves it out when it is null.
 */
package com.caldelix.uni.client.socket.model.action.account.share;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * p2 the own SNS id to share on.
 */
public class ShareSendModel extends SendModel {

	public String snsUid;

	public ShareSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		json.put("p2", snsUid);
		return json;
	}
}
