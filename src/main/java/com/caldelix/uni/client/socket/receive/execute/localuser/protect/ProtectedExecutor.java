/*
 * Handles a protected-profile reply. It logs the task holder, parses msg with a new
 * ProtectedParser into a holder of per-user models, and passes that holder to the callback. On
 * malformed JSON the stack trace is printed and no callback happens. On both paths run returns
 * null.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.protect;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.protect.ProtectedReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class ProtectedExecutor extends ReceiveExecutable {

    public ProtectedExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            LogUtil.e("ProtectedExecutor", mTaskHolder.toString());
            ProtectedReceiveResponseHolder mReceiveResponseHolder =
                    new ProtectedParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
