/*
 * Turns an album-operation reply into an OpAlbumResponseHolder using only the shared ReceiveParser
 * step, with no message-specific fields read. The String and JSONObject overloads each create a
 * fresh holder and delegate to the three-argument form, which fills the given holder in place and
 * returns it.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.opalbum;

import com.caldelix.uni.client.socket.model.action.localUser.opalbum.OpAlbumResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OpAlbumParser {

    public OpAlbumResponseHolder parse(String msg)
            throws JSONException {
        return parse(new OpAlbumResponseHolder(),
                new JSONObject(msg));
    }

    public OpAlbumResponseHolder parse(JSONObject mJsonObject)
            throws JSONException {
        return parse(new OpAlbumResponseHolder(), mJsonObject);
    }

    public OpAlbumResponseHolder parse(OpAlbumResponseHolder mReceiveModel,
            JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        return mReceiveModel;
    }
}
