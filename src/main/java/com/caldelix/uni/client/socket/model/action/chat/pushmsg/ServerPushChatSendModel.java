/*
 * Send model for the server-push chat action. It adds no fields and overrides nothing, so
 * everything it carries comes from SendModel.
 */
package com.caldelix.uni.client.socket.model.action.chat.pushmsg;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * 服务器推送聊天Action的发送Model
 */
public class ServerPushChatSendModel extends SendModel {
    public ServerPushChatSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }
}
