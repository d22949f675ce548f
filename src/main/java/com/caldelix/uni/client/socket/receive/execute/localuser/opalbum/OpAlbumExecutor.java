/*
 * Handles an incoming album-operation reply. It logs the task holder, parses the message text into
 * an OpAlbumResponseHolder with OpAlbumParser, and passes the holder to the callback. If the JSON
 * is malformed, the stack trace is printed and the callback is skipped. Either way, run returns
 * null.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.opalbum;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.opalbum.OpAlbumResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class OpAlbumExecutor extends ReceiveExecutable {

    public OpAlbumExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        try {
            LogUtil.e("OpAlbumExecutor", mTaskHolder.toString());
            OpAlbumResponseHolder mReceiveResponseHolder =
                    new OpAlbumParser().parse(msg);
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
