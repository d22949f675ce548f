/*
 * Turns an incoming whole route-list message into a RouteListWholeReceiveResponseHolder via
 * RouteListWholeParser and passes it to the callback; run returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.whole;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.routelist.whole.RouteListWholeReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class RouteListWholeExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();

    public RouteListWholeExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        RouteListWholeReceiveResponseHolder mModel;
        try {
            // Unlike the update and search executors, this one does not attach the task holder to
            // the parsed holder before the callback.
            mModel = new RouteListWholeParser().parse(msg);
            mTaskCallBack.callBack(mModel);
        } catch (JSONException e) {
            // On malformed JSON the error is only printed and the callback is skipped.
            e.printStackTrace();
        }
        return null;
    }
}
