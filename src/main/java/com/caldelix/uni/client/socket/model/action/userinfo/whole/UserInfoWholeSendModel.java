/*
 * Builds the outgoing whole-user-info request. Ids collected through addSelfId or setSelfIds are
 * written as an array under "p0o", inside an object stored at the otherIds key on top of the
 * parent JSON.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.whole;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoWholeSendModel extends SendModel
{

	/**
	 * Stays null until addSelfId or setSelfIds is called; toJson iterates it.
	 */
	public ArrayList<String>	selfIds;

	private UserInfoWholeModekKey	key;

	public UserInfoWholeSendModel(TaskHolder mTaskHolder)
	{
		super(mTaskHolder);
		key = new UserInfoWholeModekKey();
		// Registers the otherIds key in the inherited keep collection.
		keep.put(key.otherIds);
	}

	public void addSelfId(String artistId)
	{
		if (selfIds == null)
		{
			selfIds = new ArrayList<String>();
		}

		selfIds.add(artistId);
	}

	/**
	 * Stores the caller's list itself, so a later addSelfId appends to that same list.
	 */
	public void setSelfIds(ArrayList<String> artistIds)
	{
		this.selfIds = artistIds;
	}

	@Override
	public JSONObject toJson() throws JSONException
	{
		JSONObject json = super.toJson();

		JSONObject js1 = new JSONObject();
		JSONArray ar = new JSONArray();
		// Example: ids ["7", "9"] produce {"p3": {"p0o": ["7", "9"]}} added to the parent object.
		for (String id : selfIds)
		{
			ar.put(id);
		}
		js1.put("p0o", ar);
		json.put(key.otherIds, js1);
		return json;
	}

}
