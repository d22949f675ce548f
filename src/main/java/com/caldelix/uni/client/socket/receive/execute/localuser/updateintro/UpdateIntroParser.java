/*
 * Parses the reply to an intro update into an UpdateIntroReceiveResponseHolder. Common fields are
 * read through ReceiveParser, and the new signature is read from "p2" inside the "h" object. The
 * key holders are static and created once when the class loads. The String and JSONObject
 * overloads build a new holder and delegate to the three-argument form.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.updateintro;

import com.caldelix.uni.client.socket.model.ModelKey;
import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroModelKey;
import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIntroParser {

    private static ModelKey key;

    private static UpdateIntroModelKey updateIntroKey;


    static {
        key = new ModelKey();
        updateIntroKey = new UpdateIntroModelKey();
    }

    public UpdateIntroReceiveResponseHolder parse(String msg)
            throws JSONException {
        return parse(new UpdateIntroReceiveResponseHolder(),
                new JSONObject(msg));
    }

    public UpdateIntroReceiveResponseHolder parse(JSONObject mJsonObject)
            throws JSONException {
        return parse(new UpdateIntroReceiveResponseHolder(), mJsonObject);
    }

    public UpdateIntroReceiveResponseHolder parse(UpdateIntroReceiveResponseHolder mReceiveModel,
            JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        key.getClass();
        // Both "h" and "p2" are optional. If either is absent, signature keeps whatever value the
        // holder already had, and the executor stores nothing when that value is null.
        if (mJsonObject.has("h"))
        {
            key.getClass();
            JSONObject jRObject = mJsonObject.getJSONObject("h");
            updateIntroKey.getClass();
            if(jRObject.has("p2"))
            {
                updateIntroKey.getClass();
                mReceiveModel.signature = jRObject.getString("p2");
            }
        }
        return mReceiveModel;
    }

}
