/*
 * Parses a private-profile reply into a PrivateReceiveResponseHolder. Common reply fields go
 * through ReceiveParser first. Then, if an "r" object is present, its "bio" string and its
 * "photos" string array become the holder's bio and photo list. The String and JSONObject
 * overloads start from a new holder and funnel into the three-argument method.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.privat;

import com.caldelix.uni.client.socket.model.action.localUser.privat.PrivateReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedModelKey;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateParser {

    private ProtectedModelKey key;

    public PrivateParser() {
        key = new ProtectedModelKey();
    }

    public PrivateReceiveResponseHolder parse(String msg)
            throws JSONException {
        return parse(new PrivateReceiveResponseHolder(),
                new JSONObject(msg));
    }

    public PrivateReceiveResponseHolder parse(JSONObject mJsonObject)
            throws JSONException {
        return parse(new PrivateReceiveResponseHolder(), mJsonObject);
    }

    public PrivateReceiveResponseHolder parse(PrivateReceiveResponseHolder mReceiveModel,
            JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        key.getClass();
        // Without "r" the holder keeps only the common fields. With "r", both "bio" and "photos"
        // are required, and a missing one throws JSONException out to the caller.
        if (mJsonObject.has("r"))
        {
            key.getClass();
            JSONObject jRObject = mJsonObject.getJSONObject("r");
            key.getClass();
            mReceiveModel.setBio(jRObject.getString("bio"));
            key.getClass();
            JSONArray array = jRObject.getJSONArray("photos");
            // Photo order follows the array: ["a","b"] gives paths [a, b], and an empty array
            // yields an empty list rather than null.
            ArrayList<String> paths = new ArrayList<>();
            int length = array.length();
            for(int i=0;i<length;i++)
            {
                paths.add(array.getString(i));
            }
            mReceiveModel.setPhotos(paths);
        }
        return mReceiveModel;
    }

}
