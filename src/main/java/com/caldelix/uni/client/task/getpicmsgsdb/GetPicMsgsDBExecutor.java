/*
 * Looks up the picture messages of one session in the local database and hands them back through
 * the task callback. run casts the stored request to its picture-message type and reads its
 * session id. It fills a new response with the query result, marks it OK and links it to this
 * task, then calls the callback before returning. consume only logs.
 */
package com.caldelix.uni.client.task.getpicmsgsdb;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class GetPicMsgsDBExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = getClass().getSimpleName();

    private GetPicMsgsDBRequestHolder mGetPicMsgsDBRequestHolder;
    private GetPicMsgsDBResponseHolder mGetPicMsgsDBResponseHolder;
    private Context mContext;
    private TaskCallBack mTaskCallBack;

    public GetPicMsgsDBExecutor(RequestHoldable requestHolder, TaskHolder taskHolder) {
        super(requestHolder, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = taskCallBack;

        // The cast assumes the request is a GetPicMsgsDBRequestHolder, as it is when the executor
        // comes from that class's instanceTaskExecutor; any other request type throws
        // ClassCastException here.
        mGetPicMsgsDBRequestHolder = (GetPicMsgsDBRequestHolder) mRequestHoldable;
        mGetPicMsgsDBResponseHolder = new GetPicMsgsDBResponseHolder();
        mGetPicMsgsDBResponseHolder.setTaskHolder(mTaskHolder);

        mGetPicMsgsDBResponseHolder.msgs = ConnectedSqliteHelper.instance(mContext).queryPicMsgsBySessionId(mGetPicMsgsDBRequestHolder.sessionId);
        mGetPicMsgsDBResponseHolder.setResponseState(GetPicMsgsDBResponseHolder.FLAG_REQUEST_OK);
        taskCallBack.callBack(mGetPicMsgsDBResponseHolder);

        // The callback has already received the result, so null is returned rather than the
        // response.
        return null;
    }

    @Override
    public void consume(ResponseHoldable responseHolder) {
        LogUtil.v(tag, "consume");
    }
}
