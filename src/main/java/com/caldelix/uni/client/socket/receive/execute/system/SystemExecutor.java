/*
 * Routes system-level replies by the task holder's type. For a "suggestion" type, it builds a new
 * SuggestionExecutor from the same holder and message and returns that executor's result. Any
 * other type, including null, returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.system;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.system.suggestion.SuggestionExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * 系统或与app相关接口.
 */

public class SystemExecutor extends ReceiveExecutable {

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        if ("suggestion".equals(mTaskHolder.type)){
            return new SuggestionExecutor(mTaskHolder,msg).run(mContext,mTaskCallBack);
        }

        return null;
    }
}
