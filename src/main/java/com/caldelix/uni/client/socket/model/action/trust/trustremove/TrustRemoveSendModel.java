/*
 * Builds the remove-trusted-user request. Callers set or add target IDs, and toJson appends them
 * as a JSON array under key "p2" to the base request.
 */
package com.caldelix.uni.client.socket.model.action.trust.trustremove;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除信任用户请求
 */
public class TrustRemoveSendModel extends SendModel<TrustRemoveReceiveResponseHolder> {

    public ArrayList<String> otherIds;

    TrustRemoveModelKey key = new TrustRemoveModelKey();

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
        // Registers key.otherIds in keep, as addOtherId also does on every call.
        keep.put(key.otherIds);
    }

    public void addOtherId(String otherId) {
        if (otherIds == null) {
            otherIds = new ArrayList<>();
        }
        otherIds.add(otherId);
        keep.put(key.otherIds);
    }

    public TrustRemoveSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();
        JSONArray _ids = new JSONArray();
        // otherIds must be set or added before toJson, since the loop dereferences it directly.
        // For IDs ["a","b"] the entry becomes "p2": ["a","b"].
        for(String id : otherIds){
            _ids.put(id);
        }
        result.put(key.otherIds,_ids);
        return result;
    }

}
