package com.caldelix.uni.client.socket.receive.execute.setting.chatmsgoption;

import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionModelKey;
import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the response state of a chat message option reply from the optional "h" object.
 */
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
        // Common fields are read first, so the state set from "h" below replaces any state they
        // set. Without "h", that earlier state stands.
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // "h" must be a JSON object, or getJSONObject throws JSONException. In "p2", letter case
        // is ignored, so "ON" also counts as on.
        if (mJsonObject.has("h")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("h");
            if (jsonObject.has("p2")) {
                String p2 = jsonObject.getString("p2");
                // 36865 when "p2" is "on", 36866 otherwise; a missing "p2" also yields 36865
                mReceiveModel.setResponseState(p2.equalsIgnoreCase("on") ? 36865 : 36866);
            } else {
                mReceiveModel.setResponseState(36865);
            }
        }
        return mReceiveModel;
    }
}
