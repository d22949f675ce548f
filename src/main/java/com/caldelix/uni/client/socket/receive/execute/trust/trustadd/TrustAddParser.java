/*
 * Reads a trust-add reply into a TrustAddReceiveResponseHolder. The shared ReceiveParser.parse
 * step runs first, then any other ids listed under the callback object are appended.
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustadd;

import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddModelKey;
import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustAddParser {

    /**
     * Static, so one key instance is shared by every parser instance.
     */
    private static TrustAddModelKey key = new TrustAddModelKey();

    public TrustAddReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new TrustAddReceiveResponseHolder(), new JSONObject(msg));
    }

    public TrustAddReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new TrustAddReceiveResponseHolder(), mJsonObject);
    }

    public TrustAddReceiveResponseHolder parse(TrustAddReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // Other ids are read only from key.otherIds inside the key.callback object. If either
        // is missing, the holder keeps just what ReceiveParser.parse set.
        if (mJsonObject.has(key.callback)) {
            JSONObject json = mJsonObject.getJSONObject(key.callback);
            if (json.has(key.otherIds)) {
                JSONArray array = json.getJSONArray(key.otherIds);
                // Each array element is read with getString and passed to addOtherId in array
                // order. An empty array adds nothing, and repeated ids are each passed on.
                for (int i = 0; i < array.length(); i++) {
                    mReceiveModel.addOtherId(array.getString(i));
                }
                // Returns the same holder as the final return, so this early exit changes nothing
                // in the result.
                return mReceiveModel;
            }
        }
        return mReceiveModel;
    }
}
