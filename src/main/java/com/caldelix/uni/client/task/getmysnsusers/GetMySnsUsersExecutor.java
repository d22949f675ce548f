/*
 * Reads the SnsUserModel rows that queryMySnsUsers returns from the local SQLite store and hands
 * them to the task callback in a response marked FLAG_REQUEST_OK. The request carries no
 * parameters, so the query depends only on the context. The response goes out only through the
 * callback, and run returns null, while consume just logs.
 */
package com.caldelix.uni.client.task.getmysnsusers;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class GetMySnsUsersExecutor extends TaskExecutable implements ResultConsumer {
    private final String tag = getClass().getSimpleName();

    public GetMySnsUsersExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private GetMySnsUsersRequestHolder mGetMySnsUsersRequestHolder;
    private GetMySnsUsersResponseHolder mGetMySnsUsersResponseHolder;

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        mContext = context;
        mTaskCallBack = taskCallBack;
        // The cast holds when the executor is built by
        // GetMySnsUsersRequestHolder.instanceTaskExecutor; run never reads the cast result again.
        mGetMySnsUsersRequestHolder = (GetMySnsUsersRequestHolder) mRequestHoldable;
        mGetMySnsUsersResponseHolder = new GetMySnsUsersResponseHolder();
        mGetMySnsUsersResponseHolder.setTaskHolder(mTaskHolder);
        ArrayList<SnsUserModel> users = ConnectedSqliteHelper.instance(context).queryMySnsUsers();
        // The list is stored as returned. The state is then set to OK in every case, since run has
        // no failure branch.
        mGetMySnsUsersResponseHolder.users = users;
        mGetMySnsUsersResponseHolder.setResponseState(GetMySnsUsersResponseHolder.FLAG_REQUEST_OK);
        mTaskCallBack.callBack(mGetMySnsUsersResponseHolder);

        return null;
    }

    @Override
    public void consume(ResponseHoldable responseHoldable) {
        LogUtil.v(tag, "consume");

    }
}
