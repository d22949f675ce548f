/*
 * Handles a received trust-removal message by parsing its raw text into a response holder and
 * passing that holder to the task callback; a JSON error is printed and swallowed.
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustremove;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.trust.trustremove.TrustRemoveReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class TrustRemoveExecutor extends ReceiveExecutable {
    public TrustRemoveExecutor(TaskHolder mTaskHolder,String msg){
        super(mTaskHolder,msg);
    }
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            TrustRemoveReceiveResponseHolder mReceiveResponseHolder = new TrustRemoveParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null, so the parsed result reaches the caller only through the callback,
        // and on a JSON error the callback is never invoked.
        return null;
    }
}
