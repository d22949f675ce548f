/*
 * Handles a SocketInit reply. run parses the stored message text with SocketInitParser, passes the
 * resulting holder to the callback, and then saves any version data it carries through
 * ConnectedSqliteHelper. If the JSON is malformed, the exception is caught, so neither the
 * callback nor the save happens. run always returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.socketinit;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * SocketInit数据回调执行类.
 */

public class SocketInitExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();

    public SocketInitExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            SocketInitResponseHolder model = new SocketInitParser().parse(msg);
            // The callback sees the holder before the save below, so a runtime exception thrown
            // from it skips the database update.
            mTaskCallBack.callBack(model);
            /**
             * 存储版本信息.
             */
            if (model.mVersionModel != null) {
                ConnectedSqliteHelper.instance(mContext).updateVersion(model.mVersionModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
