/*
 * Hands server-pushed chat messages to a background consumer instead of parsing them here: run
 * places the raw message text on the shared ChatConstants.SOCKET_CHAT_MSG_QUEUE, then starts the
 * ChatMsgConsumerThread obtained from instance with the current context and callback.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.pushmsg;

import android.content.Context;

import com.caldelix.uni.client.chat.ChatConstants;
import com.caldelix.uni.client.socket.create.ChatMsgConsumerThread;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class ServerPushChatExecutor extends ReceiveExecutable {
    public int sync = 0;

    public ServerPushChatExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            // The message is enqueued before the consumer is started, so it is already waiting
            // when that thread begins.
            ChatConstants.SOCKET_CHAT_MSG_QUEUE.put(msg);
            ChatMsgConsumerThread.instance(mContext, mTaskCallBack).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
