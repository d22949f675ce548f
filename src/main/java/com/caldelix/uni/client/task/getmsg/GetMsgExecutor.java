/*
 * Loads a page of chat messages for one session from the local SQLite store and drops any message
 * whose sender is null or empty. The request holder's type picks one of three queries. Each kept
 * message has its content translated, and its sender's user record is looked up into the response
 * holder's user map. The result reaches the caller only through the task callback, so run returns
 * null, and consume just logs.
 */
package com.caldelix.uni.client.task.getmsg;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class GetMsgExecutor extends TaskExecutable implements ResultConsumer {
    private final String tag = getClass().getSimpleName();

    public GetMsgExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private GetMsgRequestHolder mGetMsgRequestHolder;
    private GetMsgResponseHolder mGetMsgResponseHolder;

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        mContext = context;
        mTaskCallBack = taskCallBack;
        // The cast holds when this executor comes from GetMsgRequestHolder.instanceTaskExecutor,
        // which passes itself as the request holder.
        mGetMsgRequestHolder = (GetMsgRequestHolder) mRequestHoldable;
        mGetMsgResponseHolder = new GetMsgResponseHolder();
        mGetMsgResponseHolder.setTaskHolder(mTaskHolder);
        ArrayList<MsgModel> msgs = null;
        // TYPE_INIT and TYPE_HISTORY_MSG cap the query at 20 rows, while TYPE_NEW_MSG passes no
        // limit. Any other type leaves msgs null; the check below turns that into an empty list,
        // so the callback still gets an OK response with no messages.
        switch (mGetMsgRequestHolder.type) {
            case GetMsgRequestHolder.TYPE_INIT:
                msgs = ConnectedSqliteHelper.instance(context).initMsgsBySessionId(mGetMsgRequestHolder.sessionId, 20);
                break;
            case GetMsgRequestHolder.TYPE_HISTORY_MSG:
                LogUtil.v(tag, "TYPE_HISTORY_MSG id : " + mGetMsgRequestHolder.id);
                msgs = ConnectedSqliteHelper.instance(context).getHistoryISSMessage(mGetMsgRequestHolder.sessionId, 20, mGetMsgRequestHolder.id);
                break;
            case GetMsgRequestHolder.TYPE_NEW_MSG:
                msgs = ConnectedSqliteHelper.instance(context).getNewISSMessage(mGetMsgRequestHolder.sessionId, mGetMsgRequestHolder.id);
                break;
            default:
                break;
        }
        LogUtil.v(tag, "sessionId : " + mGetMsgRequestHolder.sessionId);
        if (null == msgs) {
            LogUtil.v(tag, "msgs null");
            msgs = new ArrayList<>();
        } else {
            LogUtil.v(tag, "msgs size : " + msgs.size());
        }
        ArrayList<Integer> list = new ArrayList<>();
        int size = msgs.size();
        for (int i = 0; i < size; i++) {
            MsgModel m = msgs.get(i);

            LogUtil.v(tag, "--------------------------msg _id : " + m._id);
            LogUtil.v(tag, "msg type : " + m.msgType);
            LogUtil.v(tag, "msg sender : " + m.sender);
            // A message counts as senderless when its sender is null or empty. Such messages get
            // no translation or user lookup and are removed before the response is sent.
            if (null == m.sender || m.sender.equalsIgnoreCase("")) {
                LogUtil.v(tag, "sender dispear");
                // prepend so the indices are removed from last to first
                list.add(0, i);
            } else {
                LogUtil.v(tag, "sender exist");
                ChatFunctionUtil.translateMsgContent(context, m, false);
                // The lookup runs once per kept message, so several messages from one sender
                // repeat the query and putUser overwrites the same map key.
                SnsUserModel u = ConnectedSqliteHelper.instance(context).querySnsUserByUserId(m.sender);
                LogUtil.v(tag, "sender user " + u);
                mGetMsgResponseHolder.putUser(m.sender, u);
            }
        }
        // Because the loop variable is an int, remove(int) deletes by position, not remove(Object)
        // by value. For example, senderless messages at positions 1 and 3 give list [3, 1];
        // removing 3 first leaves position 1 pointing at the right message.
        for (int i : list) {
            LogUtil.v(tag, "msg remove id : " + i);
            msgs.remove(i);

        }
        mGetMsgResponseHolder.msgs = msgs;
        mGetMsgResponseHolder.setResponseState(GetMsgResponseHolder.FLAG_REQUEST_OK);
        // This is the only place the response is delivered; the null return carries nothing.
        mTaskCallBack.callBack(mGetMsgResponseHolder);
        return null;
    }

    @Override
    public void consume(ResponseHoldable responseHoldable) {
        LogUtil.v(tag, "consume");
    }
}
