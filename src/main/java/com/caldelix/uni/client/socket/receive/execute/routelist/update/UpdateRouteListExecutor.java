/*
 * Turns an incoming route-list update message into a response holder via UpdateRouteListParser,
 * tags it with the task holder given at construction, and delivers it through the callback; run
 * itself returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.update;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.routelist.update.UpdateRouteListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UpdateRouteListExecutor extends ReceiveExecutable {
private final String tag = this.getClass().getSimpleName();

    public UpdateRouteListExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        UpdateRouteListReceiveResponseHolder mModel;
        try {
            mModel = new UpdateRouteListParser().parse(msg);
            mModel.setTaskHolder(mTaskHolder);
            mTaskCallBack.callBack(mModel);
        } catch (JSONException e) {
            // A parse failure is only printed, so the callback is not called for this message.
            e.printStackTrace();
        }
        return null;
    }
}
