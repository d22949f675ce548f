/*
 * Builds the JSON request for a bind-history query. toJson takes the base SendModel object and
 * adds one nested object under the otherIds key, whose shape depends on isSelf. Callers set self,
 * isSelf and, when isSelf is false, the other ids before calling toJson.
 */
package com.caldelix.uni.client.socket.model.action.queryhistory.bindhistory;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindHistorySendModel extends SendModel {
    private BindHistoryModelKey key = new BindHistoryModelKey();
    public String self = null;
    public boolean isSelf = true;
    public ArrayList<String> otherIds;

    public BindHistorySendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void addOtherId(String otherId) {
        if (otherIds == null) {
            otherIds = new ArrayList<>();
        }
        otherIds.add(otherId);
    }

    /**
     * This boolean overload sets the mode flag that toJson branches on. The String overload sets
     * the id instead.
     */
    public void setSelf(boolean self) {
        this.isSelf = self;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONObject js1 = new JSONObject();
        JSONArray array = new JSONArray();
        int j;
        // When isSelf is false, "p0o" holds self as a plain string and "p1f" holds the other ids
        // as an array. For example, self "a" with ids [b, c] gives {"p0o":"a","p1f":["b","c"]},
        // and otherIds must be non-null on this path. When isSelf is true, "p0o" is a one-item
        // array such as ["a"].
        if (!isSelf) {
            j = otherIds.size();
            for (int i = 0; i < j; i++) {
                array.put(otherIds.get(i));
            }
            js1.put("p0o", self);
            js1.put("p1f", array);
        } else {
            array.put(self);
            js1.put("p0o", array);
        }
        json.put(key.otherIds, js1);
        return json;
    }
}
