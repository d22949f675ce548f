/*
 * Handles a leave-chat request from the UI by sending a leave message through
 * ConnectedServiceManager and then registering itself with ServiceTaskManager to receive the
 * reply. run only starts the exchange and returns null; consume later finishes it. On success
 * consume deletes the session's messages and its session record, triggers a session refresh and a
 * chat broadcast, and reports FLAG_REQUEST_OK. Otherwise it reports FLAG_RESPONSE_ERROR. The
 * context, callback, request and response are kept in fields because consume runs after run has
 * returned.
 */
package com.caldelix.uni.client.task.leavechatui;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class LeaveChatUIExecutor extends TaskExecutable implements ResultConsumer {
    public LeaveChatUIExecutor(RequestHoldable mRequestHoldable, TaskHolder mTaskHolder) {
        super(mRequestHoldable, mTaskHolder);
    }

    private final String tag = getClass().getSimpleName();
    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private LeaveChatUIRequestHolder mLeaveChatUIRequestHolder;
    private LeaveChatUIResponseHolder mLeaveChatUIResponseHolder;

    @Override
    public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
        LogUtil.v(tag, "run");
        this.mContext = mContext;
        this.mTaskCallBack = mTaskCallBack;

        // The cast assumes this executor came from LeaveChatUIRequestHolder.instanceTaskExecutor;
        // any other request type throws ClassCastException here.
        mLeaveChatUIRequestHolder = (LeaveChatUIRequestHolder) mRequestHoldable;

        mLeaveChatUIResponseHolder = new LeaveChatUIResponseHolder();
        mLeaveChatUIResponseHolder.setTaskHolder(mTaskHolder);

        requestLeaveChat();

        return null;
    }

    private void requestLeaveChat() {
        LogUtil.v(tag, "requestLeaveChat");
        // A new task holder for each request; consume uses equals against it to pick out this
        // exchange's reply.
        mLeaveChatTaskHolder = new LeaveChatTaskHolder();
        mLeaveChatTaskHolder.setServiceTask(true);
        mLeaveChatTaskHolder.buildMark();

        LeaveChatSendModel mSendModel = new LeaveChatSendModel(mLeaveChatTaskHolder);
        mSendModel.setMeId(mLeaveChatUIRequestHolder.meId, true);
        mSendModel.setChatId(mLeaveChatUIRequestHolder.chatId, true);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(mContext, mLeaveChatTaskHolder, mRequestHolder, LeaveChatSendModel.class);
        // Registration makes ServiceTaskManager deliver matching responses to consume; it stays in
        // place until a LeaveChatResponseHolder arrives.
        ServiceTaskManager.register(this, mLeaveChatTaskHolder);
    }

    private LeaveChatTaskHolder mLeaveChatTaskHolder;

    @Override
    public void consume(ResponseHoldable holder) {
        LogUtil.v(tag, "consume");
        // Responses for other tasks reach this consumer too and are ignored here.
        if (holder.mTaskHolder.equals(mLeaveChatTaskHolder)) {
            // A SOCKET_DISCONNECTED result is skipped without unregistering or calling back, so
            // the executor keeps waiting for a later response.
            if (holder.errorCode == null || !holder.errorCode.equals("SOCKET_DISCONNECTED")) {
                if (holder instanceof LeaveChatResponseHolder) {
                    // Unregisters before handling the response, so one LeaveChatResponseHolder
                    // ends the exchange.
                    ServiceTaskManager.unregister(this, mLeaveChatTaskHolder);
                    LeaveChatResponseHolder model = ((LeaveChatResponseHolder) holder);
                    // A null errorCode means the server accepted the leave; only then is local
                    // data removed, messages first and then the session record, both keyed by the
                    // request's sessionId.
                    if (model.errorCode == null) {
                        //数据处理
                        ConnectedSqliteHelper.instance(mContext).deleteMsgsBySessionId(mLeaveChatUIRequestHolder.sessionId);

                        ConnectedSqliteHelper.instance(mContext).delSessionRSBySessionId(mLeaveChatUIRequestHolder.sessionId);

                        mLeaveChatUIResponseHolder.setResponseState(LeaveChatUIResponseHolder.FLAG_REQUEST_OK);

                        // Runs after the local deletes so the refreshed sessions no longer include
                        // the one just left.
                        updateSessions();

                        ChatFunctionUtil.sendBroadcastWithChat(mContext, 2, null, null);
                    } else {
                        mLeaveChatUIResponseHolder.setResponseState(LeaveChatUIResponseHolder.FLAG_RESPONSE_ERROR);
                    }
                    // The UI gets a callback on both success and server error, with the state
                    // telling them apart.
                    mTaskCallBack.callBack(mLeaveChatUIResponseHolder);
                }
            }
        }
    }

    /**
     * Sends a session refresh without registering for its reply, so no response to it is consumed
     * here.
     */
    private void updateSessions() {
        LogUtil.v(tag, "updateSessions");
        UpdateSessionsTaskHolder mUpdateSessionsTaskHolder = new UpdateSessionsTaskHolder();
        mUpdateSessionsTaskHolder.setServiceTask(true);
        mUpdateSessionsTaskHolder.buildMark();

        UpdateSessionsRequestHolder mRequestHolder = new UpdateSessionsRequestHolder();
        mRequestHolder.setTaskHolder(mUpdateSessionsTaskHolder);

        ConnectedServiceManager.send(mContext, mUpdateSessionsTaskHolder, mRequestHolder, GetChatInfoRequestHolder.class);
    }
}
