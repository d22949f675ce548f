/*
 * Builds the history request JSON: the ids in otherIds are copied into a JSONArray stored under
 * "p2", next to the parent's fields.
 */
package com.caldelix.uni.client.socket.model.action.chat.historychat;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryChatSendModel extends SendModel {
    private HistoryChatModelKey key = new HistoryChatModelKey();

    public ArrayList<String> otherIds;

    public HistoryChatSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setOtherIds(ArrayList<String> ids) {otherIds = ids;}

    public void setOtherIds(ArrayList<String> ids, boolean keep) {
        otherIds = ids;
        if (keep) this.keep.put(key.otherIds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = super.toJson();
        // otherIds must be set first, since a null list makes the loop throw. For example, ids
        // ["a","b"] yield "p2": ["a","b"].
        JSONArray ids = new JSONArray();
        for (String id : otherIds) ids.put(id);

        obj.put(key.otherIds, ids);

        return obj;
    }
}
