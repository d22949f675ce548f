/*
 * Builds the JSON request for sending a chat message. The sender id, content, message type and
 * chat id go under keys p2 to p5, added to the JSON that SendModel produces. Each field has two
 * setters. The one-argument form only stores the value. The binderKey form, when given true, also
 * puts that field's key into keep, which is inherited from SendModel.
 */
package com.caldelix.uni.client.socket.model.action.chat.sendmsg;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息Action的发送Model
 */
public class SendMsgSendModel extends SendModel {
    /**
     * 发送人Id
     */
    public String meId;

    public void setMeId(String meId) {
        this.meId = meId;
    }


    /**
     * The field is named meId, but the key put into keep is the sender key, p2, the same key
     * toJson uses for it.
     */
    public void setMeId(String meId, boolean binderKey) {
        this.meId = meId;
        if (binderKey) {
            keep.put(key.sender);
        }
    }

    /**
     * 发送的消息
     */
    public String msgContent;

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgContent(String msgContent, boolean binderKey) {
        this.msgContent = msgContent;
        if (binderKey) {
            keep.put(key.msgContent);
        }
    }

    /**
     * 消息类型
     */
    public int msgType;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgType(int msgType, boolean binderKey) {
        this.msgType = msgType;
        if (binderKey) {
            keep.put(key.msgType);
        }
    }

    /**
     * 当前聊天Id
     */
    public String chatId;

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatId(String chatId, boolean binderKey) {
        this.chatId = chatId;
        if (binderKey) {
            keep.put(key.chatId);
        }
    }

    /**
     * Set in the constructor and read by the binderKey setters and toJson.
     */
    private SendMsgModelKey key;

    public SendMsgSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
        this.key = new SendMsgModelKey();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A string field left null is dropped by JSONObject.put, so it is missing from the request
        // rather than sent as null.
        json.put(key.sender, meId);
        json.put(key.msgContent, msgContent);
        // msgType is an int, so it is always written, as 0 if it was never set.
        json.put(key.msgType, msgType);
        json.put(key.chatId, chatId);
        return json;
    }
}
