/*
 * Builds the local-account query: setMeId, setMyself and setOtherIds choose the contents, and
 * toJson puts one ids object, shaped by myself, under p4 of the base object.
 */
package com.caldelix.uni.client.socket.model.action.account.localeaccount;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LocaleAccountSendModel extends SendModel<LocaleAccountReceiveResponseHolder> {

	private final LocaleAccountModelKey key = new LocaleAccountModelKey();

	/**
	 * Read only when myself is false; in that case it must be set before toJson.
	 */
	private ArrayList<String> otherIds;
	/** true: the own account, {p0o: [meId]}; false: the others', {p0o: meId, p1f: otherIds}. */
	private boolean myself = true;
	private String meId;

	public LocaleAccountSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	public void setOtherIds(ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}

	public void setMyself(boolean myself) {
		this.myself = myself;
	}

	public void setMeId(String meId) {
		this.meId = meId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		JSONObject ids = new JSONObject();
		// With meId m1, myself gives {p0o: ["m1"]}. Otherwise, with others a and b, it gives {p0o:
		// "m1", p1f: ["a","b"]}. otherIds is ignored in the first case.
		if (myself) {
			ids.put(key.p0o, new JSONArray().put(meId));
		} else {
			ids.put(key.p0o, meId);
			ids.put(key.p1f, new JSONArray(otherIds));
		}
		json.put(key.ids, ids);
		return json;
	}
}
