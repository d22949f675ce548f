/*
 * Turns a create-chat reply into a CreateChatReceiveResponseHolder. Common fields come from
 * ReceiveParser. Then the optional chat id and the string ids in the r and w arrays of the r
 * object are added to the holder in array order.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.create;

import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateChatParser {
	private CreateChatModelKey key = new CreateChatModelKey();
	public CreateChatParser() {
		
	}
	public CreateChatReceiveResponseHolder parse(String msg) throws JSONException {
		return parse(new CreateChatReceiveResponseHolder(), new JSONObject(msg));
	}
	public CreateChatReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
		return parse(new CreateChatReceiveResponseHolder(), mJsonObject);
	}
	public CreateChatReceiveResponseHolder parse(CreateChatReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
		ReceiveParser.parse(mReceiveModel, mJsonObject);
		if (mJsonObject.has("r")) {
			JSONObject json = mJsonObject.getJSONObject("r");
			
			// Once r is present, both arrays are required, and a missing one throws JSONException
			// before chatId is read.
			JSONArray rArray = json.getJSONArray("r");
			JSONArray wArray = json.getJSONArray("w");
			
			// chatId stays unset on the holder when the reply omits it.
			if (json.has("chatId")) {
				mReceiveModel.setChatId(json.getString("chatId"));
			}
			
			for (int i = 0; i < rArray.length(); i++) {
				mReceiveModel.addRMember(rArray.getString(i));
			}
			for (int j = 0; j < wArray.length(); j++) {
				mReceiveModel.addWMember(wArray.getString(j));
			}
		}
		return mReceiveModel;
	}
}
