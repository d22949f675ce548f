/*
 * Parses a protected-profile reply into a ProtectedReceiveResponseHolder that holds one
 * LocalUserModel per local user. After the shared ReceiveParser step, each key of the "r" object
 * is taken as a local id. The object under that key supplies an optional description, background
 * and photo list. The String and JSONObject overloads create a fresh holder and delegate to the
 * three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.protect;

import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedModelKey;
import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.LocalUserModel;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtectedParser {

    private ProtectedModelKey key;

    public ProtectedParser() {
        key = new ProtectedModelKey();
    }

    public ProtectedReceiveResponseHolder parse(String msg)
            throws JSONException {
        return parse(new ProtectedReceiveResponseHolder(),
                new JSONObject(msg));
    }

    public ProtectedReceiveResponseHolder parse(JSONObject mJsonObject)
            throws JSONException {
        return parse(new ProtectedReceiveResponseHolder(), mJsonObject);
    }

    public ProtectedReceiveResponseHolder parse(ProtectedReceiveResponseHolder mReceiveModel,
            JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        key.getClass();
        if (mJsonObject.has("r"))
        {
            key.getClass();
            JSONObject jRObject = mJsonObject.getJSONObject("r");
            // Each key becomes one model, so an empty "r" object leaves the holder with no users.
            Iterator<String> keys = jRObject.keys();
            while(keys.hasNext())
            {
                LocalUserModel localUserModel = new LocalUserModel();
                localUserModel.setLocalId(keys.next());
                // The value under each id must be an object; otherwise getJSONObject throws and
                // the whole parse fails.
                JSONObject tjRObject = jRObject.getJSONObject(localUserModel.localId);
                key.getClass();
                if(tjRObject.has("bio"))
                {
                    key.getClass();
                    localUserModel.setDesc(tjRObject.getString("bio"));
                }
                key.getClass();
                if(tjRObject.has("g"))
                {
                    key.getClass();
                    localUserModel.setBackgroud(tjRObject.getString("g"));
                }
                // Every parsed user is marked with init 1, whether or not "bio", "g" or "photos"
                // were present.
                localUserModel.setInit(1);
                key.getClass();
                if(tjRObject.has("photos"))
                {
                    key.getClass();
                    JSONArray array = tjRObject.getJSONArray("photos");
                    int length = array.length();
                    for(int i=0;i<length;i++)
                    {
                        String path;
                        // Photo entries here are objects whose "url" is kept:
                        // [{"url":"p1"},{"url":"p2"}] adds p1 then p2. An element without "url"
                        // throws JSONException.
                        JSONObject jArrObject = array.getJSONObject(i);
                        key.getClass();
                        path = jArrObject.getString("url");
                        localUserModel.addPhoto(path);
                    }
                }
                mReceiveModel.addLocalUser(localUserModel);
            }
        }
        return mReceiveModel;
    }

}
