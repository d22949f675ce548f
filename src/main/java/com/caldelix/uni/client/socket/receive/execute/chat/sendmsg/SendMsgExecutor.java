/*
 * Handles the reply to a sent chat message: run logs the TaskHolder, parses the raw message text
 * with SendMsgParser, and passes the resulting SendMsgReceiveResponseHolder to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.sendmsg;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.sendmsg.SendMsgReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class SendMsgExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public SendMsgExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        super.sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, final TaskCallBack mTaskCallBack) {
        try {
            // A null mTaskHolder would throw NullPointerException here, and the exception would
            // escape, because only JSONException is caught.
            LogUtil.e(tag, mTaskHolder.toString());
            SendMsgReceiveResponseHolder mReceiveResponseHolder = new SendMsgParser().parse(msg);
            // Unlike the leave, remove and shield executors, this one does not call setTaskHolder
            // before the callback.
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
