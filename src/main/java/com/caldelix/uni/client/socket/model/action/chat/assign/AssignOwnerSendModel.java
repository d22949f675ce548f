/*
 * Builds the JSON payload for assigning a chat owner from three ids: own id, other id and chat id.
 * Each setter stores its value, and when kp is true it also records that field's key in the
 * inherited keep collection. toJson adds all three fields to the base SendModel JSON, whether or
 * not they were set.
 */
package com.caldelix.uni.client.socket.model.action.chat.assign;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignOwnerSendModel extends SendModel {
    public String chatId;
    public String meId;
    public String otherId;

    private final String TAG = getClass().getSimpleName();
    private AssignOwnerModelKey key = new AssignOwnerModelKey();

    public AssignOwnerSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }

    public void setMeId(String meId, boolean kp) {
        this.meId = meId;
        if (kp) keep.put(key.meId);
    }

    public void setOtherId(String otherId, boolean kp) {
        this.otherId = otherId;
        if (kp) keep.put(key.otherId);
    }

    public void setChatId(String chatId, boolean kp) {
        this.chatId = chatId;
        if (kp) keep.put(key.chatId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        // An id left null is passed to put as null, which org.json treats as removing the key, so
        // that field is left out.
        json.put(key.meId, meId);
        json.put(key.otherId, otherId);
        json.put(key.chatId, chatId);
        return json;
    }
}
