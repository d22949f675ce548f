/*
 * Parses a token-validity reply. After the shared ReceiveParser.parse step, the token id is copied
 * into uid from the key.r result object.
 */
package com.caldelix.uni.client.socket.receive.execute.tokenvalid;

import com.caldelix.uni.client.socket.model.action.tokenvalid.TokenValidModelKey;
import com.caldelix.uni.client.socket.model.action.tokenvalid.TokenValidResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenValidParser {

    private TokenValidModelKey key = new TokenValidModelKey();

    public TokenValidResponseHolder parse(String msg) throws JSONException {
        return parse(new TokenValidResponseHolder(), new JSONObject(msg));
    }

    public TokenValidResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new TokenValidResponseHolder(), mJsonObject);
    }

    public TokenValidResponseHolder parse(TokenValidResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // Without key.r, uid is never assigned here, and TokenValidExecutor then skips its
        // database update. If key.r is present but has no key.tokenId, getString throws
        // JSONException and the whole parse fails.
        if (mJsonObject.has(key.r)) {
            JSONObject resultObject = mJsonObject.getJSONObject(key.r);
            mReceiveModel.uid = resultObject.getString(key.tokenId);
        }
        return mReceiveModel;
    }
}
