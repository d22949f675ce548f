/*
 * Builds the JSON for adding trusted contacts: ids gathered through setOtherIds or addOtherId are
 * copied into a JSONArray under p2 in toJson, and each setter also passes the p2 key to the
 * inherited keep.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustadd;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrustAddSendModel extends SendModel {

    /**
     * 参数键
     */
    TrustAddModelKey key = new TrustAddModelKey();

    /**
     * 要添加信任的对象
     */
    public ArrayList<String> otherIds;

    public TrustAddSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
        keep.put(key.otherIds);
    }

    /**
     * Creates the list on first use, so adding "a" then "b" to a fresh model gives ["a","b"];
     * duplicates are kept.
     */
    public void addOtherId(String id) {
        if (otherIds == null) {
            otherIds = new ArrayList<String>();
        }
        otherIds.add(id);
        keep.put(key.otherIds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        JSONArray jsonArray = new JSONArray();
        // toJson needs otherIds set first: it stays null until setOtherIds or addOtherId runs, and
        // this loop iterates it directly.
        for (final String id : otherIds) {
            jsonArray.put(id);
        }
        jsonObject.put(key.otherIds, jsonArray);
        return jsonObject;
    }

}
