/*
 * Parses a received local info reply into its holder and forwards it to the task callback. The
 * message text and task holder reach the superclass through the constructor.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.localinfo;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.localinfo.LocalInfoReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class LocalInfoExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public LocalInfoExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            LocalInfoParser _LocalInfoParser = new LocalInfoParser();
            LocalInfoReceiveResponseHolder model = _LocalInfoParser.parse(msg);
            mTaskCallBack.callBack(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
