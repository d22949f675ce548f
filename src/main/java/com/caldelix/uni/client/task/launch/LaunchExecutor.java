/*
 * Runs the launch task by reading the stored local user and the SNS users through the shared
 * ConnectedSqliteHelper into a LaunchTaskResponseHolder. It tags that holder with this task's
 * holder and hands it to the callback on the calling thread before returning.
 */
package com.caldelix.uni.client.task.launch;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class LaunchExecutor extends TaskExecutable{
    public LaunchExecutor(RequestHoldable mRequestHoldable, TaskHolder mTaskHolder) {
        super(mRequestHoldable, mTaskHolder);
    }

    private final String tag=this.getClass().getSimpleName();

    /**
     * Loads the stored local user and SNS users and delivers them through the callback.
     * @param mContext context
     * @param mTaskCallBack callback
     */
    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

        ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(mContext);

        LaunchTaskResponseHolder mResponseHolder= new LaunchTaskResponseHolder();
        // Carrying the task holder lets whoever receives the callback match this response to the
        // request that produced it.
        mResponseHolder.setTaskHolder(mTaskHolder);

        mResponseHolder.setLocalUser(helper.queryMyLocalUsers());
        mResponseHolder.setSnsUsers(helper.queryMyLocalSnsUsers());

        mTaskCallBack.callBack(mResponseHolder);
        // The result goes only through the callback, so anything reading the return value gets
        // null.
        return null;
    }
}
