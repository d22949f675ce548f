/*
 * Builds a ServerPushReceiveResponseHolder from a server-pushed chat message given either as raw
 * text or as a JSONObject. The string and JSONObject overloads each create a fresh holder and
 * forward to the three-argument parse, which relies on the shared ReceiveParser to read the
 * fields.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.pushmsg;

import com.caldelix.uni.client.socket.model.ModelKey;
import com.caldelix.uni.client.socket.model.action.chat.pushmsg.ServerPushChatModelKey;
import com.caldelix.uni.client.socket.model.action.chat.pushmsg.ServerPushReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerPushChatParser {
    private static ModelKey key = new ModelKey();
    private static ServerPushChatModelKey updateIntroKey = new ServerPushChatModelKey();

    /**
     * Invalid JSON text throws JSONException from the JSONObject constructor, and the exception
     * propagates to the caller.
     */
    public ServerPushReceiveResponseHolder parse(String msg) throws JSONException {
        ServerPushReceiveResponseHolder mReceiveModel = new ServerPushReceiveResponseHolder();
        return parse(mReceiveModel, new JSONObject(msg));
    }

    public ServerPushReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        ServerPushReceiveResponseHolder mReceiveModel = new ServerPushReceiveResponseHolder();
        return parse(mReceiveModel, mJsonObject);
    }

    /**
     * Returns the holder that was passed in, after ReceiveParser.parse has processed it, so a
     * caller can supply a pre-built holder.
     */
    public ServerPushReceiveResponseHolder parse(ServerPushReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
