/*
 * Fills local info reply holders from JSON. Text is first turned into a JSONObject, and then every
 * path ends in the three-argument overload.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.localinfo;

import com.caldelix.uni.client.socket.model.action.routelist.address.AddressModekKey;
import com.caldelix.uni.client.socket.model.action.setting.localinfo.LocalInfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalInfoParser {
    private AddressModekKey key = new AddressModekKey();

    public LocalInfoParser() {
    }

    public LocalInfoReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new LocalInfoReceiveResponseHolder(), new JSONObject(msg));
    }

    public LocalInfoReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new LocalInfoReceiveResponseHolder(), mJsonObject);
    }

    /**
     * Passes all reading to ReceiveParser and returns the caller's own holder instance, so a
     * caller that already holds one can fill it in place.
     */
    public LocalInfoReceiveResponseHolder parse(LocalInfoReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
