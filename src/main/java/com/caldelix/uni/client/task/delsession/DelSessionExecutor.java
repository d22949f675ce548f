/*
 * Deletes one or more chat sessions together with their messages, then asks the service to refresh
 * the session cache. run reads the ids from the request holder and removes each session's record
 * and its messages through the database helper. It then sends a separate update-sessions service
 * task and reports success through the callback. run itself always returns null.
 */
package com.caldelix.uni.client.task.delsession;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class DelSessionExecutor extends TaskExecutable implements ResultConsumer
{
    private final String tag = getClass().getSimpleName();

    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private DelSessionRequestHolder mDelSessionRequestHolder;
    private DelSessionResponseHolder mDelSessionResponseHolder;

    public DelSessionExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder)
    {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack callBack)
    {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = callBack;
        // The cast relies on DelSessionRequestHolder.instanceTaskExecutor having passed itself as
        // the request.
        mDelSessionRequestHolder = (DelSessionRequestHolder) mRequestHoldable;
        mDelSessionResponseHolder = new DelSessionResponseHolder();
        // The response gets the same list object as the request, shared rather than copied, so it
        // names the ids that were asked to be removed.
        mDelSessionResponseHolder.sessionIds = mDelSessionRequestHolder.sessionIds;
        mDelSessionResponseHolder.setTaskHolder(mTaskHolder);

        // With a null list no rows are deleted, but the refresh and the success callback still
        // happen.
        if(mDelSessionRequestHolder.sessionIds != null)
        {
            for(String id : mDelSessionRequestHolder.sessionIds)
            {
                // For each id, the session record is removed before its messages. For example, ids
                // ["a","b"] make four helper calls: a's two, then b's two.
                ConnectedSqliteHelper.instance(context).delSessionRSBySessionId(id);
                ConnectedSqliteHelper.instance(context).deleteMsgsBySessionId(id);
            }
        }

        // This runs only after every deletion call has returned.
        updateSessions(context);

        // The state is FLAG_REQUEST_OK with no check on the deletions.
        mDelSessionResponseHolder.setResponseState(DelSessionResponseHolder.FLAG_REQUEST_OK);

        callBack.callBack(mDelSessionResponseHolder);

        return null;
    }

    /**
     * Builds a new update-sessions task, flags it as a service task and hands it, with its
     * request, to ConnectedServiceManager.send.
     */
    private void updateSessions(Context context)
    {
        LogUtil.v(tag, "updateSessions");

        UpdateSessionsTaskHolder taskHolder = new UpdateSessionsTaskHolder();
        taskHolder.setServiceTask(true);
        // The mark is built after the service flag is set and before the task is attached to the
        // request.
        taskHolder.buildMark();

        UpdateSessionsRequestHolder requestHolder = new UpdateSessionsRequestHolder();
        // The request carries the same task holder that is also passed to send.
        requestHolder.setTaskHolder(taskHolder);

        ConnectedServiceManager.send(context,
                taskHolder, requestHolder, GetChatInfoRequestHolder.class);

    }

    @Override
    public void consume(ResponseHoldable responseHoldable)
    {
        LogUtil.v(tag, "consume");
    }
}
