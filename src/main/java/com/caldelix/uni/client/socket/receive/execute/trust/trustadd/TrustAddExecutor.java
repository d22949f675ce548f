/*
 * Parses a trust-add reply with TrustAddParser and passes the resulting holder to the task
 * callback.
 */
package com.caldelix.uni.client.socket.receive.execute.trust.trustadd;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.trust.trustadd.TrustAddReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class TrustAddExecutor extends ReceiveExecutable {

    public TrustAddExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    /**
     * Always returns null, and output goes only through the callback. Malformed JSON is printed
     * and skipped, so the callback is not invoked.
     */
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            TrustAddReceiveResponseHolder mReceiveResponseHolder = new TrustAddParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
