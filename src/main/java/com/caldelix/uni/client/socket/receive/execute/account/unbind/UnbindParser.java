/*
 * Parses an unbind response from a JSON string or object into a response holder: the shared
 * ReceiveParser fills the common fields, then the info and m strings of the optional r object are
 * copied into the holder.
 */
package com.caldelix.uni.client.socket.receive.execute.account.unbind;

import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindModelKey;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindParser {
    private UnbindModelKey key = new UnbindModelKey();

    public UnbindReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new UnbindReceiveResponseHolder(), new JSONObject(msg));
    }

    public UnbindReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UnbindReceiveResponseHolder(), mJsonObject);
    }

    public UnbindReceiveResponseHolder parse(UnbindReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        JSONObject jn;
        // Each key is optional, so a missing r or missing entry leaves that holder field unset; an
        // r that is present but not an object throws JSONException.
        if (mJsonObject.has(key.r)) {
            jn = mJsonObject.getJSONObject(key.r);

            if (jn.has(key.info)) {
                mReceiveModel.setInfo(jn.getString(key.info));
            }
            if (jn.has(key.m)) {
                mReceiveModel.setMaster(jn.getString(key.m));
            }

        }

        return mReceiveModel;
    }
}
