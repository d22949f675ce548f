/*
 * Converts a chat message option reply into a holder and sets its response state from the "p2"
 * field inside the "h" object. String and object input both reach the three-argument overload.
 * That overload runs the shared ReceiveParser step first and then applies the option check on top
 * of it.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.chatmsgoption;

import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionModelKey;
import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgOptionParser {
    private ChatMsgOptionModelKey key = new ChatMsgOptionModelKey();

    public ChatMsgOptionParser() {
    }

    public ChatMsgOptionReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new ChatMsgOptionReceiveResponseHolder(), new JSONObject(msg));
    }

    public ChatMsgOptionReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new ChatMsgOptionReceiveResponseHolder(), mJsonObject);
    }

    public ChatMsgOptionReceiveResponseHolder parse(ChatMsgOptionReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // Without an "h" entry the response state is not set here, so the holder keeps whatever
        // ReceiveParser or its own defaults left.
        if (mJsonObject.has("h")) {
            // If "h" is present but not a JSON object, getJSONObject throws JSONException, which
            // propagates to the executor and skips its callback.
            JSONObject jsonObject = mJsonObject.getJSONObject("h");
            if (jsonObject.has("p2")) {
                String p2 = jsonObject.getString("p2");
                // FLAG_REQUEST_OK when "p2" is "on", FLAG_RESPONSE_ERROR otherwise; a missing "p2"
                // also yields FLAG_REQUEST_OK
                mReceiveModel.setResponseState(p2.equalsIgnoreCase("on") ? ChatMsgOptionReceiveResponseHolder.FLAG_REQUEST_OK : ChatMsgOptionReceiveResponseHolder.FLAG_RESPONSE_ERROR);
            } else {
                mReceiveModel.setResponseState(ChatMsgOptionReceiveResponseHolder.FLAG_REQUEST_OK);
            }
        }
        return mReceiveModel;
    }
}
