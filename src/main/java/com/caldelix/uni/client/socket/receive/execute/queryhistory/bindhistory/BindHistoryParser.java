/*
 * Parses a bind-history response into a BindHistoryReceiveResponseHolder. Both single-argument
 * overloads create a fresh holder and delegate to the three-argument parse. That parse fills the
 * common fields via ReceiveParser, then walks r.info, an array of objects whose keys are user ids
 * mapping to arrays of related-user entries. Each user id is registered on the holder, and each
 * entry becomes an SnsUserRSModel added under that id.
 */
package com.caldelix.uni.client.socket.receive.execute.queryhistory.bindhistory;

import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryModelKey;
import com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory.BindHistoryReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindHistoryParser {
    private BindHistoryModelKey key = new BindHistoryModelKey();

    public BindHistoryReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new BindHistoryReceiveResponseHolder(), new JSONObject(msg));
    }

    public BindHistoryReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new BindHistoryReceiveResponseHolder(), mJsonObject);
    }

    public BindHistoryReceiveResponseHolder parse(BindHistoryReceiveResponseHolder mReceiveModel,
                                                  JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);

        if (mJsonObject.has("r")) {
            JSONObject jsonObject = mJsonObject.getJSONObject("r");

            // "info" must be an array here; if it is missing or has another type, JSONException
            // aborts the parse.
            JSONArray infoArray = jsonObject.getJSONArray("info");

            for (int i = 0; i < infoArray.length(); i ++) {
                JSONObject userGroup = infoArray.getJSONObject(i);

                Iterator<String> keys = userGroup.keys();

                while (keys.hasNext()) {
                    String userId = keys.next();

                    // The "lt" key is compared case-insensitively and skipped, so it is never
                    // treated as a user id.
                    if (userId.equalsIgnoreCase("lt"))
                        continue;

                    // The id is registered before its entries, so a user whose array is empty
                    // still appears in the holder.
                    mReceiveModel.addUser(userId);

                    // Every key other than "lt" must map to an array, or getJSONArray throws.
                    JSONArray userArray = userGroup.getJSONArray(userId);

                    int count = userArray.length();
                    for (int index = 0; index < count; index ++) {

                        JSONObject userJson = userArray.getJSONObject(index);
                        SnsUserRSModel model = new SnsUserRSModel();
                        model.setUserId(userJson.getString("id"));
                        // The platform is derived from the entry's id, not from the group's user
                        // id.
                        model.setPlatform(AppUtils.getPlatform(model.userId));

                        // The raw "b" value is kept as is, while the friend flag maps b == 0 to 1
                        // and any other value to 2; for example, b = 0 gives 1 and b = 3 gives 2.
                        model.tempLocal = userJson.getInt("b");
                        model.setFriend(userJson.getInt("b") == 0 ? 1 : 2);

                        mReceiveModel.addUser(userId, model);
                    }

                }

            }

        }
        return mReceiveModel;
    }

}
