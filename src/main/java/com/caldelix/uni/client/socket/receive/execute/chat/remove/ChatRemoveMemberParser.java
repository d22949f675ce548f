/*
 * Converts a remove-member chat message, either raw text or a JSONObject, into a
 * ChatRemoveMemberResponseHolder. The two convenience overloads allocate a new holder and forward
 * it to the three-argument parse, where the shared ReceiveParser does the actual field reading.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.remove;

import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberModelKey;
import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRemoveMemberParser {
    private ChatRemoveMemberModelKey key;

    public ChatRemoveMemberParser() {
        this.key = new ChatRemoveMemberModelKey();
    }

    /**
     * The string overload throws JSONException from the JSONObject constructor when the text is
     * not valid JSON.
     */
    public ChatRemoveMemberResponseHolder parse(String msg) throws JSONException {
        ChatRemoveMemberResponseHolder mReceiveModel = new ChatRemoveMemberResponseHolder();
        return parse(mReceiveModel, new JSONObject(msg));
    }

    public ChatRemoveMemberResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        ChatRemoveMemberResponseHolder mReceiveModel = new ChatRemoveMemberResponseHolder();
        return parse(mReceiveModel, mJsonObject);
    }

    /**
     * Works on the holder supplied by the caller and returns that same instance after
     * ReceiveParser.parse has processed it.
     */
    public ChatRemoveMemberResponseHolder parse(ChatRemoveMemberResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
