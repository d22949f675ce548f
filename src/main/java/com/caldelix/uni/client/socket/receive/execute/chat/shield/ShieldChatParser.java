/*
 * Parses a shield-chat message, as raw text or as a JSONObject, into a ShieldChatResponseHolder.
 * The string and JSONObject overloads each create a new holder and pass it to the three-argument
 * parse, which relies on the shared ReceiveParser to fill it.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.shield;

import com.caldelix.uni.client.socket.model.action.chat.shield.ShieldChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.shield.ShieldChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldChatParser {
    private ShieldChatModelKey key;

    public ShieldChatParser() {
        this.key = new ShieldChatModelKey();
    }

    /**
     * When the text is not valid JSON, the JSONObject constructor throws JSONException and no
     * holder is returned.
     */
    public ShieldChatResponseHolder parse(String msg) throws JSONException {
        ShieldChatResponseHolder mReceiveModel = new ShieldChatResponseHolder();
        return parse(mReceiveModel, new JSONObject(msg));
    }

    public ShieldChatResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        ShieldChatResponseHolder mReceiveModel = new ShieldChatResponseHolder();
        return parse(mReceiveModel, mJsonObject);
    }

    /**
     * The holder passed in is the one returned, after ReceiveParser.parse has processed it, so
     * callers may supply a holder of their own.
     */
    public ShieldChatResponseHolder parse(ShieldChatResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
