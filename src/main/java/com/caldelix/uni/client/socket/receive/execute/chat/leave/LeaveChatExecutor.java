/*
 * Turns a received leave-chat message into a callback result: run parses the raw message text kept
 * by the base class with LeaveChatParser, attaches the originating TaskHolder to the resulting
 * LeaveChatResponseHolder, and hands it to the supplied TaskCallBack.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.leave;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class LeaveChatExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public LeaveChatExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        super.sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            LeaveChatResponseHolder mResponseHolder = new LeaveChatParser().parse(msg);
            // The holder is linked back to its TaskHolder before the callback runs, so the
            // callback can match the response to its task.
            mResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results reach the caller only through the callback, and this method returns null on
        // every path.
        return null;
    }
}
