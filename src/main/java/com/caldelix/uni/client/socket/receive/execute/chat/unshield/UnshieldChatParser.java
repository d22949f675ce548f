/*
 * Turns an unshield-chat message into an UnshieldChatResponseHolder. The String and JSONObject
 * overloads each create a fresh holder and pass it to the three-argument parse. That form lets
 * ReceiveParser fill the holder and returns the same instance, so a caller may also supply its own
 * holder.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.unshield;

import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UnshieldChatParser {

	private UnshieldChatModelKey key;
	
	public UnshieldChatParser() {
		key=new UnshieldChatModelKey();
	}
	
	public UnshieldChatResponseHolder parse(String msg) throws JSONException{
		// new JSONObject(msg) throws JSONException when msg is not a JSON object, and that
		// exception goes to the caller.
		return parse(new UnshieldChatResponseHolder(), new JSONObject(msg));
	}
	
	public UnshieldChatResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new UnshieldChatResponseHolder(), mJsonObject);
	}
	
	public UnshieldChatResponseHolder parse(UnshieldChatResponseHolder mReceiveModel,JSONObject mJsonObject) throws JSONException{
        ReceiveParser.parse(mReceiveModel,mJsonObject);
		return mReceiveModel;
	}
}
