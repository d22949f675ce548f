/*
 * Handles a Users reply. run parses the stored message with UsersParser and passes the holder to
 * the callback without storing anything. A JSONException from parsing is printed and swallowed, so
 * the callback is not invoked. run returns null in every case.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.users;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.users.UsersReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * 数据回调执行类.
 */
public class UsersExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();

    public UsersExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }


    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            UsersReceiveResponseHolder model = new UsersParser().parse(msg);
            // Runtime exceptions from the callback are not caught and propagate out of run.
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
