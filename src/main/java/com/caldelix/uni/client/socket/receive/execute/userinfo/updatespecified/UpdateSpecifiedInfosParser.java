/*
 * Turns a JSON message into an UpdateSpecifiedInfosReceiveResponseHolder. Both single-argument
 * parse overloads create a new holder and delegate to the three-argument one. That method first
 * fills the common fields through ReceiveParser. It then builds an SnsUserModel from the first
 * element of r.info. The model is attached to the holder only when that element has an "s" object.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.updatespecified;

import com.caldelix.uni.client.socket.model.action.userinfo.updatespecified.UpdateSpecifiedInfosModelKey;
import com.caldelix.uni.client.socket.model.action.userinfo.updatespecified.UpdateSpecifiedInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSpecifiedInfosParser {
    private UpdateSpecifiedInfosModelKey key;

    public UpdateSpecifiedInfosParser() {
        key = new UpdateSpecifiedInfosModelKey();
    }

    public UpdateSpecifiedInfosReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new UpdateSpecifiedInfosReceiveResponseHolder(), new JSONObject(msg));
    }

    public UpdateSpecifiedInfosReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UpdateSpecifiedInfosReceiveResponseHolder(), mJsonObject);
    }

    public UpdateSpecifiedInfosReceiveResponseHolder parse(UpdateSpecifiedInfosReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        // update specified user information
        if (mJsonObject.has("r")) {
            // A missing "info" key, or one of the wrong type, throws JSONException. Only index 0
            // is read, so extra entries are ignored, and an empty array throws.
            JSONArray ar = mJsonObject.getJSONObject("r").getJSONArray("info");
            JSONObject jn = ar.getJSONObject(0);

            {
                SnsUserModel model = new SnsUserModel();
                model.setUserId(jn.getString("uid"));
                // The platform is the first character of uid, so "a123" gives "a". An empty uid
                // makes substring throw an exception that is not a JSONException.
                model.setPlatform(model.userId.substring(0, 1));
                if (jn.has("s")) {
                    // jn now points at the nested "s" object, so every later read comes from it,
                    // not from the outer entry.
                    jn = jn.getJSONObject("s");
                    model.setUserName(jn.getString("n"));
                    // The sort key is the pinyin of the name, so it must be computed after
                    // userName is set.
                    model.setSort(AppUtils.toPinyin(model.userName));
                    model.setProfile(jn.getString("h"));
                    // Gender is optional here, while "n", "h" and "b" are required: getString
                    // throws when any of them is missing.
                    if (jn.has("g")) model.setGender(jn.getBoolean("g"));
                    model.setDesc(jn.getString("b"));
                    // The executor decides its response state from the init value stored in the
                    // database, not from this field.
                    model.setInit(-2);// first to insert
                    mReceiveModel.setModel(model);
                }
            }
        }

        return mReceiveModel;
    }
}
