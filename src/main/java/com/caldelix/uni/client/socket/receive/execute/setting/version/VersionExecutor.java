/*
 * Handles a Version reply. run parses the stored message with VersionParser, gives the holder to
 * the callback, and then saves its version data through ConnectedSqliteHelper when the reply
 * carried an "r" object. A JSONException prints its trace and stops both steps. run returns null
 * either way.
 */
package com.caldelix.uni.client.socket.receive.execute.setting.version;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.setting.version.VersionReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * Version数据回调执行类.
 */
public class VersionExecutor extends ReceiveExecutable {
    private final String tag = this.getClass().getSimpleName();
    public VersionExecutor(TaskHolder mTaskHolder, String msg) {
        super(mTaskHolder, msg);
    }
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        try {
            VersionReceiveResponseHolder model = new VersionParser().parse(msg);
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
