/*
 * Converts a JSON route-list update message into an UpdateRouteListReceiveResponseHolder holding
 * one UpdateRouteListModel per entry of the r.info array. The two short overloads create a fresh
 * holder and delegate to the three-argument parse. That method first runs the shared ReceiveParser
 * step on the holder, then reads each entry's fields, its added ids with their values, and its
 * deleted ids.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.update;

import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListModel;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListModelKey;
import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRouteListParser {
    private UpdateRouteListModelKey key = new UpdateRouteListModelKey();

    public UpdateRouteListReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new UpdateRouteListReceiveResponseHolder(), new JSONObject(msg));
    }

    public UpdateRouteListReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new UpdateRouteListReceiveResponseHolder(), mJsonObject);
    }

    /**
     * Without an "r" key the holder comes back with only the shared step applied; with "r"
     * present, a missing "info" array or any missing required field throws JSONException and no
     * holder is returned.
     */
    public UpdateRouteListReceiveResponseHolder parse(UpdateRouteListReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        if (mJsonObject.has("r")) {
            // response content
            JSONArray jsonArray = mJsonObject.getJSONObject("r").getJSONArray("info");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // group
                JSONObject jn = jsonArray.getJSONObject(i);
                UpdateRouteListModel model = new UpdateRouteListModel();
                // uid, t and i are required on each entry, since getString, getLong and getInt
                // throw when the key is absent.
                model.setSuperUserId(jn.getString("uid"));
                model.setTime(jn.getLong("t"));
                model.setInit(jn.getInt("i"));
                // new friend info
                if (jn.has("a")) {
                    JSONArray nr = jn.getJSONArray("a");
                    int leng = nr.length();
                    for (int k = 0; k < leng; k++) {
                        JSONObject ju = nr.getJSONObject(k);
                        // Each added id is recorded twice: as a new id, and through putBind paired
                        // with its own i value, e.g. {"id":"x","i":2} adds new id x and binds x to
                        // 2.
                        model.addNewId(ju.getString("id"));
                        model.putBind(ju.getString("id"), ju.getInt("i"));
                    }
                }
                // delete friend info
                if (jn.has("d")) {
                    JSONArray dr = jn.getJSONArray("d");
                    int leng = dr.length();
                    for (int k = 0; k < leng; k++) {
                        // Deleted ids are plain strings in the d array, not objects.
                        model.addDelId(dr.getString(k));
                    }
                }
                // judge modal
                if (jn.has("i")) {
                    model.setInit(jn.getInt("i"));
                }
                mReceiveModel.addModel(model);
            }
            return mReceiveModel;
        } else {
            return mReceiveModel;
        }
    }
}
