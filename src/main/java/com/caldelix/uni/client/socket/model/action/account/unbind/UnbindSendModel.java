/*
 * Builds the unbind request: the constructor stores the id and marks the task with it, and toJson
 * adds the id to the base object.
 */
package com.caldelix.uni.client.socket.model.action.account.unbind;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindSendModel extends SendModel<UnbindReceiveResponseHolder> {

	private final UnbindModelKey key = new UnbindModelKey();

	private final String userId;

	/** Marks the task with userId, which the reply's consumers read back from the mark. */
	public UnbindSendModel(TaskHolder mTaskHolder, String userId) {
		super(mTaskHolder);
		mTaskHolder.setMark(userId);
		mTaskHolder.buildMark();
		this.userId = userId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// The same id given to the constructor goes out, so the request and the mark carry the
		// same id.
		json.put(key.userId, userId);
		return json;
	}
}
