/*
 * Binds a task holder and message text as a ReceiveExecutable whose run returns null, leaving msg
 * and mTaskCallBack untouched.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.privat;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class PrivateExecutor extends ReceiveExecutable {

    public PrivateExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        return null;
    }

}
