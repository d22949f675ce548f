/*
 * Parses a mobile-id update reply into a MobileReceiveResponseHolder. The String and JSONObject
 * overloads create the holder and delegate to the three-argument parse. That parse lets
 * ReceiveParser fill the holder and returns that same instance.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.mobile;

import com.caldelix.uni.client.socket.model.action.localUser.mobile.MobileReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileParser {

	public MobileParser() {
	}
	
	public MobileReceiveResponseHolder parse(String msg) throws JSONException{
		// Throws JSONException when msg is not a JSON object.
		return parse(new MobileReceiveResponseHolder(), new JSONObject(msg));
	}
	
	public MobileReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new MobileReceiveResponseHolder(), mJsonObject);
	}
	
	public MobileReceiveResponseHolder parse(MobileReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
        ReceiveParser.parse(mReceiveModel,mJsonObject);
		return mReceiveModel;
	}
}
