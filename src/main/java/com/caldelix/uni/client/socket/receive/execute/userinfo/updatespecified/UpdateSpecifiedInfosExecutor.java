/*
 * Handles an incoming message that carries one user's changed profile. The parser turns the text
 * into a holder, and the executor reads the stored init value for that user id. When that value is
 * negative, it writes the new profile, reads the row back and reports it through the task callback
 * inside a fresh polling response. Results travel only through the callback. JSON errors are
 * printed and swallowed.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.updatespecified;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.updatespecified.UpdateSpecifiedInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UpdateSpecifiedInfosExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public UpdateSpecifiedInfosExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);

    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            // Malformed text throws JSONException, which is caught below. The model is left unset
            // when the message has no "r" or its first info entry has no "s", and then nothing is
            // done.
            UpdateSpecifiedInfosReceiveResponseHolder mHolder = new UpdateSpecifiedInfosParser().parse(msg);
            if (mHolder.model == null) {
                return null;
            }

            int init = ConnectedSqliteHelper.instance(mContext).querySnsUserInit(mHolder.model.userId);
            // Only negative stored values lead to a write. A stored 0 or above leaves the database
            // untouched and sends no callback, unlike the whole-info executor, which also accepts
            // 0.
            if (init < 0) {// 需要更新
                ConnectedSqliteHelper.instance(mContext).updateSnsUserInfo(mHolder.model);

                SnsUserModel model = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserIdForUI(mHolder.model.userId);
                // If the reread row lacks a superUserId or userName, the update is still stored
                // but no callback is sent.
                if (model != null && model.superUserId != null && model.userName != null) {
                    PollingTaskResponseHolder mResponseHolder = new PollingTaskResponseHolder();
                    PollingTaskHolder pollingTaskHolder = new PollingTaskHolder();
                    mResponseHolder.setTaskHolder(pollingTaskHolder);
                    mResponseHolder.addUser(model);
                    // 12289: newly inserted user, 12290: updated user
                    mResponseHolder.setResponseState(init == -2 ? 12289 : 12290);
                    mTaskCallBack.callBack(mResponseHolder);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
