package com.caldelix.uni.client.socket.model;

import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request over the socket, one flat JSON object: p0 action, p1 type, p2 query type, p3 query
 * type 1, m the mark and k the keep list (the names of the params the server is to keep).
 * Subclasses put their params p2… after these, replacing a p2 or p3 already there. T is the
 * reply's holder.
 */
public class SendModel<T> {

	protected TaskHolder mTaskHolder;

	protected JSONArray keep = new JSONArray();

	public SendModel(TaskHolder mTaskHolder) {
		this.mTaskHolder = mTaskHolder;
	}

	/** A null value leaves its key out. */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("p0", mTaskHolder.action);
		json.put("p1", mTaskHolder.type);
		json.put("p2", mTaskHolder.queryType);
		json.put("p3", mTaskHolder.queryType1);
		json.put("m", mTaskHolder.markJson);
		json.put("k", keep);
		return json;
	}

	/** The request text; null when it cannot be built. */
	public String build() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
