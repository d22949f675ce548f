/*
 * Processes the reply to an intro update. The message is parsed by UpdateIntroParser, and on
 * success the returned signature is stored as the local user's signature before the holder goes to
 * the callback. JSON errors are printed and swallowed without a callback, and run returns null in
 * every case.
 */
package com.caldelix.uni.client.socket.receive.execute.localuser.updateintro;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import org.json.JSONException;

public class UpdateIntroExecutor extends ReceiveExecutable {

    public UpdateIntroExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            LogUtil.e("UpdateIntroExecutor", mTaskHolder.toString());
            UpdateIntroReceiveResponseHolder mReceiveResponseHolder =
                    new UpdateIntroParser().parse(msg);

            // The database is written only when no error code came back and the reply carried a
            // "p2" signature. In all other parsed cases the callback still fires with the holder.
            if(mReceiveResponseHolder.errorCode == null
                    && mReceiveResponseHolder.signature!=null)
            {
                ConnectedSqliteHelper.instance(mContext)
                        .updateMyLocalUserSignature(mReceiveResponseHolder.signature);
            }
            mTaskCallBack.callBack(mReceiveResponseHolder);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
