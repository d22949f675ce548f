/*
 * Parses a count reply with RouteListCountParser and hands the resulting holder to the task
 * callback.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.count;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.routelist.count.CountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class RouteListCountExecutor extends ReceiveExecutable {

    private final String tag = this.getClass().getSimpleName();

    public RouteListCountExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        // Sets the inherited sync field to 1 at construction, as the indirect-list executor also
        // does.
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            CountReceiveResponseHolder model = new RouteListCountParser().parse(msg);
            // Only reached when parsing succeeds; on a JSONException the callback receives nothing
            // for this message.
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
