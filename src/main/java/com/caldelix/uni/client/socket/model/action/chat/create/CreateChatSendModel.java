/*
 * Builds the JSON request for creating a chat: the sender id goes under "p2", and the
 * participants, grouped by route, go under "p3", next to whatever fields the parent adds.
 */
package com.caldelix.uni.client.socket.model.action.chat.create;

import com.caldelix.uni.client.model.PathAssignedModel;
import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateChatSendModel extends SendModel {
    private final String TAG = getClass().getSimpleName();
    private CreateChatModelKey key = new CreateChatModelKey();

    public String meId;
    public ArrayList<PathAssignedModel> routes;

    public CreateChatSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setRoutes(ArrayList<PathAssignedModel> r) {routes = r;
    }

    public void setRoutes(ArrayList<PathAssignedModel> r, boolean keep) {
        routes = r;
        if (keep) this.keep.put(key.otherIds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = super.toJson();
        JSONArray guys = new JSONArray();
        // routes must be set before toJson, since a null list makes this loop throw. For example,
        // a route with uids ["a","b"] becomes {"p0o": its pMap value, "p1f": ["a","b"]}. If pMap
        // has no "p0o", get returns null and org.json's put with null leaves that key out.
        for (PathAssignedModel model : routes) {
            HashMap<String, String> map = model.pMap;
            JSONObject guy = new JSONObject();
            JSONArray others = new JSONArray();
            for (String uid : model.uids) others.put(uid);
            guy.put("p0o", map.get("p0o"));
            guy.put("p1f", others);
            guys.put(guy);
        }

        obj.put(key.meId, meId);
        obj.put(key.otherIds, guys);

        return obj;
    }
}
