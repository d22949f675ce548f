/*
 * Deletes one stored message when a delete-message task runs. The request holder names the session
 * and the message id, and the database helper removes that message. The executor then reports
 * success through the callback, not through its return value.
 */
package com.caldelix.uni.client.task.delmsg;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class DelMsgExecutor extends TaskExecutable implements ResultConsumer
{
    private final String tag = getClass().getSimpleName();

    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private DelMsgRequestHolder mDelMsgRequestHolder;
    private DelMsgResponseHolder mDelMsgResponseHolder;

    public DelMsgExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder)
    {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack)
    {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = callBack;
        // The cast relies on DelMsgRequestHolder.instanceTaskExecutor having passed itself as the
        // request; any other request type would throw ClassCastException here.
        mDelMsgRequestHolder = (DelMsgRequestHolder) mRequestHoldable;
        mDelMsgResponseHolder = new DelMsgResponseHolder();
        // Copies the base class's task holder onto the response so it travels with the result.
        mDelMsgResponseHolder.setTaskHolder(mTaskHolder);

        ConnectedSqliteHelper.instance(context).deleteMsg(mDelMsgRequestHolder.sessionId, mDelMsgRequestHolder.msgId);

        // The state is set to FLAG_REQUEST_OK with no check once deleteMsg returns.
        mDelMsgResponseHolder.setResponseState(DelMsgResponseHolder.FLAG_REQUEST_OK);

        // The caller gets the result only through callBack, because run itself returns null.
        callBack.callBack(mDelMsgResponseHolder);

        return null;
    }

    @Override
    public void consume(ResponseHoldable responseHoldable)
    {
        LogUtil.v(tag, "consume");
    }

}
