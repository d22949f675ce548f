/*
 * Dispatches a search message to the executor for its task type, reading the type from the
 * inherited task holder; only searchByName is handled, and that executor's result is returned as
 * is.
 */
package com.caldelix.uni.client.socket.receive.execute.search;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.search.searchByName.SearchByNameExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.prinolix.utils.LogUtil;

public class SearchExecutor extends ReceiveExecutable {

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        LogUtil.v("SearchExecutor","run");
        // find the real deletage
        LogUtil.v("SearchExecutor","run "+mTaskHolder.type);
        // Comparing from the literal means a null type falls through to the unknown branch instead
        // of throwing.
        if ("searchByName".equals(mTaskHolder.type)) {
            return new SearchByNameExecutor(this.mTaskHolder, this.msg).run(mContext, mTaskCallBack);
        } else {// unknown action
            return null;
        }

    }
}
