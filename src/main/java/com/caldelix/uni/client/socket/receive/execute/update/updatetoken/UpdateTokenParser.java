/*
 * Parses a token-update message into a response holder. The string and JSONObject overloads create
 * a fresh holder and delegate to the three-argument form. That form fills the common fields via
 * ReceiveParser, then reads the user id from "p2" under "h".
 */
package com.caldelix.uni.client.socket.receive.execute.update.updatetoken;

import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenModelKey;
import com.caldelix.uni.client.socket.model.action.update.updatetoken.UpdateTokenResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenParser {
    private static UpdateTokenModelKey key = new UpdateTokenModelKey();

    public UpdateTokenParser() {
    }

    public UpdateTokenResponseHolder parse(String msg) throws JSONException {
        return parse(new UpdateTokenResponseHolder(),new JSONObject(msg));
    }

    public UpdateTokenResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UpdateTokenResponseHolder(),mJsonObject);
    }

    public UpdateTokenResponseHolder parse(UpdateTokenResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        // Shared fields are parsed first so they are set even when the "h" section is missing.
        ReceiveParser.parse(mReceiveModel,mJsonObject);

        if(mJsonObject.has("h")){
            JSONObject hJsonObject = mJsonObject.getJSONObject("h");
            if(hJsonObject.has("p2")){
                // When "h" or "p2" is absent, uid keeps whatever value the new holder started
                // with.
                String uid = hJsonObject.getString("p2");
                mReceiveModel.uid = uid;
            }


        }

        return mReceiveModel;
    }


}
