/*
 * Builds a LeaveChatResponseHolder from a leave-chat message given either as raw text or as an
 * already parsed JSONObject. Both convenience overloads create a fresh holder and forward it to
 * the three-argument parse, which delegates field extraction to the shared ReceiveParser.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.leave;

import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveChatParser {
    private LeaveChatModelKey key;

    public LeaveChatParser() {
        this.key = new LeaveChatModelKey();
    }

    /**
     * A string that is not valid JSON makes the JSONObject constructor throw JSONException before
     * any holder is filled.
     */
    public LeaveChatResponseHolder parse(String msg) throws JSONException {
        LeaveChatResponseHolder mReceiveModel = new LeaveChatResponseHolder();
        return parse(mReceiveModel, new JSONObject(msg));
    }

    public LeaveChatResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        LeaveChatResponseHolder mReceiveModel = new LeaveChatResponseHolder();
        return parse(mReceiveModel, mJsonObject);
    }

    /**
     * Returns the same holder instance it was given, after ReceiveParser.parse has processed it
     * against the JSON object, so callers may pass a holder of their own.
     */
    public LeaveChatResponseHolder parse(LeaveChatResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
