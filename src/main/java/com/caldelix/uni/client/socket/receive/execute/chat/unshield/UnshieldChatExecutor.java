/*
 * Handles an incoming unshield-chat message. The raw JSON text is parsed into an
 * UnshieldChatResponseHolder, and the originating task holder is attached to it. The result is
 * delivered through the task callback instead of being returned.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.unshield;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UnshieldChatExecutor extends ReceiveExecutable {

    private final String tag = getClass().getSimpleName();

    public UnshieldChatExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        this.sync=1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {


        try {
            UnshieldChatResponseHolder mResponseHolder = new UnshieldChatParser().parse(msg);
            mResponseHolder.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mResponseHolder);
        } catch (JSONException e) {
            // If parsing throws JSONException, the stack trace is printed and the callback is
            // never called. run returns null on both the success and the failure path.
            e.printStackTrace();
        }
        return null;
    }

}
