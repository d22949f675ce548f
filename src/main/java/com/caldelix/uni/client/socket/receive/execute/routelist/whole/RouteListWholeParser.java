/*
 * Builds a RouteListWholeReceiveResponseHolder from a JSON message whose r.info object maps each
 * owner uid to its route list. After the shared ReceiveParser step, every uid key contributes an
 * update time, the uid itself, and one SnsUserRSModel per entry of its l array, with a platform
 * derived from that entry's user id.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.whole;

import com.caldelix.uni.client.socket.model.action.routelist.whole.RouteListWholeModekKey;
import com.caldelix.uni.client.socket.model.action.routelist.whole.RouteListWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.prinolix.utils.AppUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteListWholeParser {
    private RouteListWholeModekKey key = new RouteListWholeModekKey();

    public RouteListWholeReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new RouteListWholeReceiveResponseHolder(), new JSONObject(msg));
    }

    public RouteListWholeReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new RouteListWholeReceiveResponseHolder(), mJsonObject);
    }

    /**
     * If "r" is absent only the shared step applies; if "r" lacks an "info" object, or a uid entry
     * lacks the "l" array, JSONException is thrown.
     */
    public RouteListWholeReceiveResponseHolder parse(RouteListWholeReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        if (mJsonObject.has("r")) {
            // response content
            JSONObject jn = mJsonObject.getJSONObject("r").getJSONObject("info");

            for (Iterator it = jn.keys(); it.hasNext(); ) {
                String uid = (String) it.next();
                JSONObject object = jn.getJSONObject(uid);
                // lt is optional; an entry without it records an update time of 0.
                long routelistUpdateTime = 0;
                if (object.has("lt")) {
                    routelistUpdateTime = object.getLong("lt");
                }
                JSONArray ja = object.getJSONArray("l");
                // addTime and addUser(uid) are called together once per key, so times and uids are
                // added in step, one pair per key.
                mReceiveModel.addTime(routelistUpdateTime);
                mReceiveModel.addUser(uid);
                int len = ja.length();
                for (int k = 0; k < len; k++) {
                    JSONObject jUser = ja.getJSONObject(k);
                    SnsUserRSModel model = new SnsUserRSModel();
                    model.setUserId(jUser.getString("id"));
                    model.setPlatform(AppUtils.getPlatform(model.userId));
                    // Each list member is added under its owner uid through the two-argument
                    // addUser.
                    mReceiveModel.addUser(uid, model);
                }
            }

            return mReceiveModel;
        } else {
            return mReceiveModel;
        }
    }
}
