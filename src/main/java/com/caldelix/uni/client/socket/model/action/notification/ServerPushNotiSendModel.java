/*
 * Request model for server push that adds nothing to SendModel, so all of its output comes from
 * the base class.
 */
package com.caldelix.uni.client.socket.model.action.notification;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

public class ServerPushNotiSendModel extends SendModel {
    public ServerPushNotiSendModel(TaskHolder mTaskHolder) {
        super(mTaskHolder);
    }
}
