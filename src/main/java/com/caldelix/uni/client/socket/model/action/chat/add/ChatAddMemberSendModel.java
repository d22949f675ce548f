/*
 * Builds the JSON payload for adding members to a chat. Callers set the chat id, own id and routes
 * through setters whose kp flag also records that field's key in the inherited keep collection.
 * toJson then writes the base JSON plus these three fields. Each route becomes an object holding
 * its "p0o" value and its member ids under "p1f".
 */
package com.caldelix.uni.client.socket.model.action.chat.add;

import com.caldelix.uni.client.model.PathAssignedModel;
import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAddMemberSendModel extends SendModel {

    public String chatId;
    public String meId;
    public ArrayList<PathAssignedModel> routes;

    private final String TAG = getClass().getSimpleName();
    private ChatAddMemberModelKey key = new ChatAddMemberModelKey();

    public ChatAddMemberSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    /**
     * With kp true, the routes are recorded under the other-ids key, since toJson writes them
     * under that key.
     */
    public void setRoutes(ArrayList<PathAssignedModel> routes, boolean kp) {
        this.routes = routes;
        if (kp) keep.put(key.otherIds);
    }

    public void setMeId(String meId, boolean kp) {
        this.meId = meId;
        if (kp) keep.put(key.meId);
    }

    public void setChatId(String chatId, boolean kp) {
        this.chatId = chatId;
        if (kp) keep.put(key.chatId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        JSONArray array = new JSONArray();
        // routes must be set before toJson runs; a null list throws NullPointerException here. For
        // example, two routes with uids [a, b] and [c] give an array of two objects with "p1f"
        // arrays [a, b] and [c].
        for (PathAssignedModel single : routes) {
            HashMap<String, String> pMap = single.pMap;
            JSONObject js1 = new JSONObject();

            JSONArray array1 = new JSONArray();
            ArrayList<String> otherIds = single.uids;
            for (String otherId : otherIds) {
                array1.put(otherId);
            }
            // If pMap has no "p0o" entry, put receives null and org.json leaves the key out of
            // js1.
            js1.put("p0o", pMap.get("p0o"));
            js1.put("p1f", array1);

            array.put(js1);
        }

        json.put(key.meId, meId);
        json.put(key.otherIds, array);
        json.put(key.chatId, chatId);
        return json;
    }
}
