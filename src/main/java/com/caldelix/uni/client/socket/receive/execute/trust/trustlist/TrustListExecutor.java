/*
 * Parses a trust-list reply with TrustListParser and hands the holder of user models to the task
 * callback.
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustlist;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.trust.trustlist.TrustListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class TrustListExecutor extends ReceiveExecutable {

    public TrustListExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    /**
     * Returns null in every case. A JSONException anywhere in parsing, such as a non-boolean
     * gender value, is printed and the callback is skipped, so no partial list reaches it.
     */
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            TrustListReceiveResponseHolder mReceiveResponseHolder = new TrustListParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
