/*
 * Parses an indirect-friends list reply with RouteListIndirectListParser and delivers the holder
 * through the task callback, returning null to its own caller in every case.
 */
package com.caldelix.uni.client.socket.receive.execute.routelist.indirectlist;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.routelist.indirectlist.IndirectListReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class RouteListIndirectListExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();

    public RouteListIndirectListExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        // Same sync value of 1 as the count executor, set once in the constructor.
        sync = 1;
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            IndirectListReceiveResponseHolder model = new RouteListIndirectListParser().parse(msg);
            // Skipped when parsing throws, since the JSONException is caught and only printed.
            mTaskCallBack.callBack(model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
