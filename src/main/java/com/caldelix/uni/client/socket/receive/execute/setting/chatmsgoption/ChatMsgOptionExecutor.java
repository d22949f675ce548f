/*
 * Parses a chat message option reply and delivers the resulting holder, whose response state
 * reflects whether the option is on, to the task callback.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.chatmsgoption;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class ChatMsgOptionExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public ChatMsgOptionExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            ChatMsgOptionParser _ChatMsgOptionParser = new ChatMsgOptionParser();
            ChatMsgOptionReceiveResponseHolder model = _ChatMsgOptionParser.parse(msg);
            mTaskCallBack.callBack(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
