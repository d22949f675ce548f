/*
 * Runs the local-user query task: it reads the local user model through the shared SQLite helper
 * and wraps it in a response holder tagged with this task's holder. It then hands that same
 * response to the callback and returns it to the caller.
 */
package com.caldelix.uni.client.store.db.task.query.localuser;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class QueryLocalUserExecutor extends TaskExecutable {


    public QueryLocalUserExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        ConnectedSqliteHelper helper = ConnectedSqliteHelper.instance(mContext);
        QueryLocalUserResponseHolder mResponseHolder = new QueryLocalUserResponseHolder();
        mResponseHolder.setLoaclUserModel(helper.queryMyLocalUsers());
        mResponseHolder.setTaskHolder(mTaskHolder);
        // The callback gets the same object that is returned, so a change made by either side is
        // visible to the other.
        mTaskCallBack.callBack(mResponseHolder);
        return mResponseHolder;
    }
}
