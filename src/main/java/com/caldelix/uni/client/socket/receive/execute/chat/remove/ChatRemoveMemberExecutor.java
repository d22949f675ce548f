/*
 * Processes a received remove-member chat message: run parses the raw message text with
 * ChatRemoveMemberParser, sets the originating TaskHolder on the ChatRemoveMemberResponseHolder,
 * and passes it to the TaskCallBack.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.remove;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class ChatRemoveMemberExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public ChatRemoveMemberExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        super.sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            ChatRemoveMemberResponseHolder mResponseHolder = new ChatRemoveMemberParser().parse(msg);
            // Attaching the TaskHolder before the callback lets the receiver tie this response to
            // the task that triggered it.
            mResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Callers get nothing from the return value, which is always null, so the callback is the
        // only result channel.
        return null;
    }
}
