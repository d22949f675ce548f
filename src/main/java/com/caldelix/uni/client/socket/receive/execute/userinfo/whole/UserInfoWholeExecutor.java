/*
 * Parses a whole-user-info message and passes the resulting holder straight to the callback,
 * without touching the database. Its constructor sets sync to 1. On a JSON error, the error is
 * printed, nothing is sent and null is returned.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.whole;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.whole.UserInfoWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UserInfoWholeExecutor  extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public UserInfoWholeExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
        	UserInfoWholeReceiveResponseHolder model = new UserInfoWholeParser().parse(msg);
            // The holder is sent even when it contains no users.
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
