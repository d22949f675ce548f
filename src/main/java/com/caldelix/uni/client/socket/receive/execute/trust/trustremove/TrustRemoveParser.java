/*
 * Turns a trust-removal message into a response holder. The string and JSONObject overloads both
 * create a fresh holder and delegate to the three-argument form. That form fills the common fields
 * through ReceiveParser, then copies each id from the "p2" array under "h".
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustremove;

import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveModelKey;
import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustRemoveParser {
    private static TrustRemoveModelKey key = new TrustRemoveModelKey();

    public TrustRemoveParser() {
    }

    public TrustRemoveReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new TrustRemoveReceiveResponseHolder(),new JSONObject(msg));
    }

    public TrustRemoveReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new TrustRemoveReceiveResponseHolder(),mJsonObject);
    }

    public TrustRemoveReceiveResponseHolder parse(TrustRemoveReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        // Common fields are filled before the "h" block, so a missing "h" still yields a holder
        // with the shared data.
        ReceiveParser.parse(mReceiveModel,mJsonObject);

        // If "h" or "p2" is absent, no ids are added and the holder is returned as ReceiveParser
        // left it.
        if(mJsonObject.has("h")){
            JSONObject hJsonObject = mJsonObject.getJSONObject("h");
            if(hJsonObject.has("p2")){
                JSONArray p2JsonArray = hJsonObject.getJSONArray("p2");
                // Elements are handed to addOtherId one by one in array order, so an empty array
                // adds nothing.
                for (int i=0;i<p2JsonArray.length();i++){
                    mReceiveModel.addOtherId(p2JsonArray.getString(i));
                }
            }


        }

        return mReceiveModel;
    }


}
