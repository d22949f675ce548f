/*
 * Parses a search-by-name reply, whose r.info object maps user ids to profile objects, into a
 * SearchByNameReceiveResponseHolder of SnsUserModel entries. The short overloads create a fresh
 * holder and delegate to the three-argument parse. That method runs the shared ReceiveParser step
 * and then builds one user model for each id that carries a nested info object.
 */
package com.caldelix.uni.client.socket.receive.execute.search.searchByName;

import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameModelKey;
import com.caldelix.uni.client.socket.model.action.search.searchByName.SearchByNameReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByNameParser {
    private SearchByNameModelKey key = new SearchByNameModelKey();

    public SearchByNameReceiveResponseHolder parse(String msg) throws JSONException {
        return parse(new SearchByNameReceiveResponseHolder(), new JSONObject(msg));
    }

    public SearchByNameReceiveResponseHolder parse(JSONObject mJsonObject) throws JSONException {
        return parse(new SearchByNameReceiveResponseHolder(), mJsonObject);
    }

    /**
     * Unlike the route-list parsers, a missing r.info is tolerated: the holder then comes back
     * with only the shared step applied.
     */
    public SearchByNameReceiveResponseHolder parse(SearchByNameReceiveResponseHolder mReceiveModel, JSONObject mJsonObject) throws JSONException {
        ReceiveParser.parse(mReceiveModel, mJsonObject);
        // check response content exsit
        if ((mJsonObject.has("r")) && (mJsonObject.getJSONObject("r").has("info"))) {
            // response content
            JSONObject info = mJsonObject.getJSONObject("r").getJSONObject("info");

            for (Iterator it = info.keys(); it.hasNext(); ) {
                String uid = (String) it.next();
                if (info.has(uid)) {
                    // Ids whose value has no nested info object are skipped, so the holder can
                    // hold fewer users than r.info has keys.
                    if (info.getJSONObject(uid).has("info")) {
                        JSONObject jn = info.getJSONObject(uid).getJSONObject("info");
                        SnsUserModel model = new SnsUserModel();
                        model.setUserId(uid);
                        // Every profile field is optional and left unset when absent; e.g.
                        // {"n":"a","g":true} gives a model with only name and gender set besides
                        // the id.
                        if (jn.has("g")) {
                            model.setGender(jn.getBoolean("g"));
                        }
                        if (jn.has("l")) {
                            model.setAddress(jn.getString("l"));
                        }
                        if (jn.has("n")) {
                            model.setUserName(jn.getString("n"));
                        }
                        if (jn.has("h")) {
                            model.setProfile(jn.getString("h"));
                        }
                        if (jn.has("b")) {
                            model.setDesc(jn.getString("b"));
                        }
                        mReceiveModel.addUser(model);
                    }
                }
            }
            return mReceiveModel;
        } else {
            return mReceiveModel;
        }
    }
}
