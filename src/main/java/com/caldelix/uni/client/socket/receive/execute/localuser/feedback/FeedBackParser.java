/*
 * Parses a feedback response into a FeedBackResponseHolder. Both convenience overloads make a new
 * holder and delegate to the three-argument form. That form lets ReceiveParser fill the holder and
 * returns that same instance.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.feedback;

import com.caldelix.uni.client.socket.model.action.localUser.feedback.FeedBackResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackParser {


	public FeedBackParser() {
	}
	
	public FeedBackResponseHolder parse(String msg) throws JSONException{
		// Throws JSONException when msg is not a JSON object.
		return parse(new FeedBackResponseHolder(), new JSONObject(msg));
	}
	
	public FeedBackResponseHolder parse(JSONObject mJsonObject) throws JSONException{
		return parse(new FeedBackResponseHolder(), mJsonObject);
	}
	
	public FeedBackResponseHolder parse(FeedBackResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException{
        ReceiveParser.parse(mReceiveModel,mJsonObject);
		return mReceiveModel;
	}
}
