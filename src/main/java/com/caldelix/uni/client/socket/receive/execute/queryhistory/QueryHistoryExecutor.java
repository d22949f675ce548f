/*
 * Routes a query-history response by the task holder's type. Only "bindHistory" is handled, by a
 * BindHistoryExecutor built from the same holder and message, and every other type returns null
 * unprocessed.
 */
package com.caldelix.uni.client.socket.receive.execute.queryhistory;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.queryhistory.bindhistory.BindHistoryExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class QueryHistoryExecutor extends ReceiveExecutable {

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // equals is called on the literal, so a null type falls through to the null return instead
        // of throwing.
        if ("bindHistory".equals(mTaskHolder.type))
		    return new BindHistoryExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
        return null;
    }

}
