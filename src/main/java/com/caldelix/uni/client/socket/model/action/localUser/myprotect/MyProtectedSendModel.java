/*
 * Builds the protected-profile query request: the parent's JSON plus an empty object under the
 * queryRoule key, with no other field added.
 */
package com.caldelix.uni.client.socket.model.action.localUser.myprotect;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProtectedSendModel extends SendModel
{
	private MyProtectedModelKey key=new MyProtectedModelKey();
	public MyProtectedSendModel(TaskHolder mTaskHolder){
		super(mTaskHolder);
	}

	@Override
	public JSONObject toJson() throws JSONException
	{

		JSONObject json = super.toJson();
		json.put(key.queryRoule, new JSONObject());//只能为''或{}
		return json;
	}
}
