/*
 * Builds the outgoing search-by-name request: the base JSON from SendModel with the search text
 * added under the key field.
 */
package com.caldelix.uni.client.socket.model.action.search.searchByName;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByNameSendModel extends SendModel {

	private final String TAG = SearchByNameSendModel.class.getSimpleName();

	private SearchByNameModelKey key = new SearchByNameModelKey();

	/**
	 * Null until setValue is called; org.json's put removes the key when the value is null, so
	 * such a request carries no search field at all.
	 */
	public String value = null;

	public SearchByNameSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();

		json.put(key.key, value);

		return json;
	}
}
