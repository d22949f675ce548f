/*
 * Parses a whole-profile message into an UpdateWholeInfosReceiveResponseHolder. It has the same
 * shape as the specified-info parser, with two differences: r.info is read as a single object
 * rather than an array, and gender is required. A model is attached only when that object has an
 * "s" child.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.updatewhole;

import com.caldelix.uni.client.socket.model.action.userinfo.updatespecified.UpdateSpecifiedInfosModelKey;
import com.caldelix.uni.client.socket.model.action.userinfo.updatewhole.UpdateWholeInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.prinolix.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWholeInfosParser {
    private  UpdateSpecifiedInfosModelKey key;

    public UpdateWholeInfosParser() {
        key = new UpdateSpecifiedInfosModelKey();
    }

    public UpdateWholeInfosReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new UpdateWholeInfosReceiveResponseHolder(), new JSONObject(msg));
    }

    public UpdateWholeInfosReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UpdateWholeInfosReceiveResponseHolder(), mJsonObject);
    }

    public UpdateWholeInfosReceiveResponseHolder parse(UpdateWholeInfosReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        // update whole user information
        if (mJsonObject.has("r")) {
            // If "info" arrives as an array, getJSONObject throws JSONException.
            JSONObject jn = mJsonObject.getJSONObject("r").getJSONObject("info");

            {
                SnsUserModel model = new SnsUserModel();
                model.setUserId(jn.getString("uid"));
                // Platform is the first character of uid, and an empty uid throws an exception
                // that is not a JSONException.
                model.setPlatform(model.userId.substring(0, 1));
                if (jn.has("s")) {
                    jn = jn.getJSONObject("s");
                    model.setUserName(jn.getString("n"));
                    model.setSort(AppUtils.toPinyin(model.userName));
                    model.setProfile(jn.getString("h"));
                    // "g" is mandatory here, so a profile without it throws. The executor then
                    // catches the exception and drops the whole update.
                    model.setGender(jn.getBoolean("g"));
                    model.setDesc(jn.getString("b"));
                    model.setInit(-2);// first to insert
                    mReceiveModel.setModel(model);
                }
            }
        }

        return mReceiveModel;
    }
}
