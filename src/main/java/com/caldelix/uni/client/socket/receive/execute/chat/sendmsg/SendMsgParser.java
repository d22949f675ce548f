/*
 * Builds a SendMsgReceiveResponseHolder from a send-message reply given either as raw text or as a
 * JSONObject. Each convenience overload creates a new holder and delegates to the three-argument
 * parse, which hands the work to ReceiveParser.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.sendmsg;

import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgModelKey;
import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgParser {
    private SendMsgModelKey key;

    public SendMsgParser() {
        this.key = new SendMsgModelKey();
    }

    /**
     * Text that is not valid JSON throws JSONException from the JSONObject constructor, and the
     * exception propagates to the caller.
     */
    public SendMsgReceiveResponseHolder parse(String msg) throws JSONException {
        SendMsgReceiveResponseHolder mReceiveModel = new SendMsgReceiveResponseHolder();
        return parse(mReceiveModel, new JSONObject(msg));
    }

    public SendMsgReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        SendMsgReceiveResponseHolder mReceiveModel = new SendMsgReceiveResponseHolder();
        return parse(mReceiveModel, mJsonObject);
    }

    /**
     * Returns the caller's holder instance unchanged in identity after ReceiveParser.parse has
     * processed it, which lets a pre-built holder be reused.
     */
    public SendMsgReceiveResponseHolder parse(SendMsgReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
