/*
 * Routes a trust message by mTaskHolder.type. "list", "add" and "remove" each go to their own
 * executor, built with the same task holder and message, and that executor's result is returned.
 */
package com.caldelix.uni.client.socket.receive.execute.trust;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.trust.trustadd.TrustAddExecutor;
import com.caldelix.uni.client.socket.receive.execute.trust.trustlist.TrustListExecutor;
import com.caldelix.uni.client.socket.receive.execute.trust.trustremove.TrustRemoveExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class TrustExecutor extends ReceiveExecutable {

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        // Because the constant is on the left of equals, a null type falls through to null like
        // any unknown type, with no executor run and no callback.
        return "list".equals(mTaskHolder.type) ? new TrustListExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack) :
                "add".equals(mTaskHolder.type) ? new TrustAddExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack) :
                        "remove".equals(mTaskHolder.type) ? new TrustRemoveExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack) : null;
    }
}
