/*
 * Turns an update-chat message into an UpdateChatResponseHolder. The String and JSONObject
 * overloads create a new holder and delegate to the three-argument parse. That form lets
 * ReceiveParser fill the holder and returns the same instance.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.update;

import com.caldelix.uni.client.socket.model.action.chat.update.UpdateChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.update.UpdateChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChatParser {


    private UpdateChatModelKey key;

    public UpdateChatParser() {
		key=new UpdateChatModelKey();
	}
	
	public UpdateChatResponseHolder parse(String msg) throws JSONException{
		// Text that is not a JSON object makes this constructor throw JSONException to the caller.
		return parse(new UpdateChatResponseHolder(), new JSONObject(msg));
	}
	
	public UpdateChatResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new UpdateChatResponseHolder(), mJsonObject);
	}
	
	public UpdateChatResponseHolder parse(UpdateChatResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
        ReceiveParser.parse(mReceiveModel,mJsonObject);
		return mReceiveModel;
	}
}
