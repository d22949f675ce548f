/*
 * Handles a whole-profile message by following the same path as the specified-info executor. It
 * parses the message, reads the stored init value, updates on init <= 0, rereads the row with
 * querySnsUserByUserId and sends it through the callback. It differs in three ways: it sets sync
 * to 1, also updates when the stored value is 0, and skips the field checks on the reread row.
 */
package com.caldelix.uni.client.socket.receive.execute.userinfo.updatewhole;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.userinfo.updatewhole.UpdateWholeInfosReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class UpdateWholeInfosExecutor extends ReceiveExecutable {
    private final String tag = getClass().getSimpleName();

    public UpdateWholeInfosExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
        // Sets the inherited sync field to 1. The specified-info executor leaves it at its
        // inherited value.
        sync = 1;
    }


    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            UpdateWholeInfosReceiveResponseHolder mHolder = new UpdateWholeInfosParser().parse(msg);
            if (mHolder.model == null) {
                return null;
            }

            int init = ConnectedSqliteHelper.instance(mContext).querySnsUserInit(mHolder.model.userId);

            // Including 0 means a row whose stored init is 0 is rewritten here, whereas the
            // specified path would leave it alone.
            if (init <= 0) {// 需要更新
                ConnectedSqliteHelper.instance(mContext).updateSnsUserInfo(mHolder.model);

                // The reread model goes to addUser without the null and field checks that the
                // specified-info executor applies.
                SnsUserModel model = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(mHolder.model.userId);
                PollingTaskResponseHolder mResponseHolder = new PollingTaskResponseHolder();
                PollingTaskHolder pollingTaskHolder = new PollingTaskHolder();
                mResponseHolder.setTaskHolder(pollingTaskHolder);
                mResponseHolder.addUser(model);
                // 12289: newly inserted user, 12290: updated user
                mResponseHolder.setResponseState(init == -2 ? 12289 : 12290);
                mTaskCallBack.callBack(mResponseHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
