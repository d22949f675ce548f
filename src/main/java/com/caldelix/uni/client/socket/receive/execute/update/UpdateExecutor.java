/*
 * Dispatches a received update message by task type: "token" goes to UpdateTokenExecutor with the
 * same task holder and message.
 */
package com.caldelix.uni.client.socket.receive.execute.update;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.update.updatetoken.UpdateTokenExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class UpdateExecutor extends ReceiveExecutable {
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        if ("token".equals(mTaskHolder.type)) {         //认证包
            return new UpdateTokenExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }
        // Any other type, including null, yields null and the callback is not invoked.
        return null;
    }
}
