/*
 * Builds the chat detail request JSON: the base SendModel's object plus the otherIds list as a
 * JSON array under key "p2". One setter only stores the list; the other also records the key in
 * the inherited keep collection when keep is true.
 */
package com.caldelix.uni.client.socket.model.action.chat.chatdetail;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetailSendModel extends SendModel {
    private final String TAG = getClass().getSimpleName();

    public ChatDetailSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    private ChatDetailModelKey key = new ChatDetailModelKey();

    public ArrayList<String> otherIds;
    public void setOtherIds(ArrayList<String> otherIds) {
        this.otherIds = otherIds;
    }
    public void setOtherIds(ArrayList<String> otherIds, boolean keep) {
        this.otherIds = otherIds;
        if (keep)
            this.keep.put(key.otherIds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject ret = super.toJson();
        JSONArray idsJs = new JSONArray();
        // otherIds must be set before toJson, since a null list throws NullPointerException here;
        // an empty list yields an empty array, and ["a", "b"] becomes "p2": ["a", "b"].
        for (String id : otherIds)
            idsJs.put(id);
        ret.put(key.otherIds, idsJs);
        return ret;
    }
}
