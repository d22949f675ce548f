/*
 * Builds the JSON request that removes a member from a chat. The caller sets the own id, the
 * removed member's id and the chat id. toJson then adds them under p2, p3 and p4 to the JSON that
 * SendModel produces.
 */
package com.caldelix.uni.client.socket.model.action.chat.remove;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移除聊天成员Action的发送Model
 */
public class ChatRemoveMemberSendModel extends SendModel {
    private final String TAG = getClass().getSimpleName();

    /** 我的ID */
    public String meId;

    /**
     * If binderKey is true, the key of this field is also put into keep, which is inherited from
     * SendModel. If it is false, only the value is stored.
     */
    public void setMeId(String meId, boolean binderKey) {
        this.meId = meId;
        if (binderKey) {
            keep.put(key.meId);
        }
    }

    /** 被删除的ID */
    public String otherId;

    public void setOtherId(String otherId, boolean binderKey) {
        this.otherId = otherId;
        if (binderKey) {
            keep.put(key.otherId);
        }
    }

    /** 聊天ID */
    public String chatId;

    public void setChatId(String chatId, boolean binderKey) {
        this.chatId = chatId;
        if (binderKey) {
            keep.put(key.chatId);
        }
    }

    /**
     * key is set in the constructor, and the setters and toJson read it.
     */
    private ChatRemoveMemberModelKey key;

    public ChatRemoveMemberSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        this.key = new ChatRemoveMemberModelKey();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // JSONObject.put with a null value removes the key instead of writing null, so an id that
        // was never set is absent from the request.
        json.put(key.meId, meId);
        json.put(key.otherId, otherId);
        json.put(key.chatId, chatId);
        return json;
    }
}
