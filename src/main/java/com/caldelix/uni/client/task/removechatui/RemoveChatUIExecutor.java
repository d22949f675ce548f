/*
 * Removes one member from the chat behind a session and reports the outcome to a TaskCallBack. run
 * loads the session by id and takes one of three paths: no session gives an error, a session with
 * no server chat id only deletes the member row locally, and any other session sends a
 * remove-member request and registers this object with ServiceTaskManager. consume then finds the
 * reply by its task holder, unregisters, updates the member row, appends a system message on
 * success and calls back. The session and holders saved in run are what consume and insertSystem
 * read, so run must come first.
 */
package com.caldelix.uni.client.task.removechatui;

import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberSendModel;
import com.caldelix.uni.client.socket.model.action.chat.remove.ChatRemoveMemberTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class RemoveChatUIExecutor extends TaskExecutable implements ResultConsumer {
    private final String tag = getClass().getSimpleName();

    private Context mContext;

    private RemoveChatUIRequestHolder mRemoveChatUIRequestHolder;
    private RemoveChatUIResponseHolder mRemoveChatUIResponseHolder;
    private TaskCallBack mTaskCallBack;

    /**
     * Task holder of the outgoing remove request; consume compares each reply's task holder with
     * it to find the reply to this request.
     */
    private ChatRemoveMemberTaskHolder mChatRemoveMemberTaskHolder;	//移除成员的holder

    /**
     * Loaded in run and reused later by consume and insertSystem for meId, chatId, fakeChatId and
     * sessionId.
     */
    private SessionRSModel session = null;

    public RemoveChatUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    /**
     * Always returns null; the result reaches the caller only through callBack, at once on the
     * error and local-only paths and later from consume on the server path.
     */
    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = callBack;

        mRemoveChatUIRequestHolder = (RemoveChatUIRequestHolder)mRequestHoldable;
        mRemoveChatUIResponseHolder = new RemoveChatUIResponseHolder();
        mRemoveChatUIResponseHolder.setTaskHolder(mTaskHolder);

        session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mRemoveChatUIRequestHolder.sessionId);
        if (session == null) {
            mRemoveChatUIResponseHolder.setResponseState(RemoveChatUIResponseHolder.FLAG_RESPONSE_ERROR);
            callBack.callBack(mRemoveChatUIResponseHolder);
        } else {
            //尚无群聊Id，只在本地删除成员
            if(session.chatId == null || session.chatId.equalsIgnoreCase("")) {
                // With no chat id the member is keyed by fakeChatId, and the row is deleted
                // outright instead of having its status changed as on the server path.
                ConnectedSqliteHelper.instance(mContext).deleteMemberByMore(session.fakeChatId, mRemoveChatUIRequestHolder.otherId);

                mRemoveChatUIResponseHolder.setResponseState(RemoveChatUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mRemoveChatUIResponseHolder);
            }
            else {
                requestRemoveChat();
            }
        }
        return null;
    }

    private void requestRemoveChat() {
        LogUtil.v(tag, "requestRemoveChat");

        mChatRemoveMemberTaskHolder = new ChatRemoveMemberTaskHolder();
        mChatRemoveMemberTaskHolder.setServiceTask(true);
        mChatRemoveMemberTaskHolder.buildMark();
        ChatRemoveMemberSendModel mSendModel = new ChatRemoveMemberSendModel(mChatRemoveMemberTaskHolder);
        mSendModel.setMeId(session.meId, true);
        mSendModel.setChatId(session.chatId, true);
        mSendModel.setOtherId(mRemoveChatUIRequestHolder.otherId, true);

        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        // The outer request is tagged with this executor's own task holder, while send is keyed by
        // the child remove holder.
        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(mContext, mChatRemoveMemberTaskHolder, mRequestHolder, ChatRemoveMemberSendModel.class);
        // Registration lets consume receive replies for the child holder; every reply routed here
        // is then filtered by that holder.
        ServiceTaskManager.register(this, mChatRemoveMemberTaskHolder);
    }

    @Override
    public void consume(ResponseHoldable responseHoldable) {
        LogUtil.v(tag, "consume");

        // Replies for other task holders are ignored.
        if(responseHoldable.mTaskHolder.equals(mChatRemoveMemberTaskHolder)) {
            // Any error code ends the task: unregister, copy the code into this task's response
            // and report an error.
            if(responseHoldable.errorCode != null) {
                ServiceTaskManager.unregister(this, mChatRemoveMemberTaskHolder);
                mRemoveChatUIResponseHolder.errorCode = responseHoldable.errorCode;
                mRemoveChatUIResponseHolder.setResponseState(RemoveChatUIResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mRemoveChatUIResponseHolder);
            } else {
                // A reply with no error that is not a ChatRemoveMemberResponseHolder is ignored,
                // leaving this executor registered and the callback not yet called.
                if (responseHoldable instanceof ChatRemoveMemberResponseHolder) {
                    ServiceTaskManager.unregister(this, mChatRemoveMemberTaskHolder);
                    ChatRemoveMemberResponseHolder model = (ChatRemoveMemberResponseHolder) responseHoldable;
                    if (model.errorCode == null) {
                        // Status 1 is written for the member under fakeChatId rather than deleting
                        // the row, so the member stays stored locally.
                        ConnectedSqliteHelper.instance(mContext).updateMemberStatusByFakeChatId(session.fakeChatId, mRemoveChatUIRequestHolder.otherId, 1);
                        insertSystem();

                        mRemoveChatUIResponseHolder.setResponseState(RemoveChatUIResponseHolder.FLAG_REQUEST_OK);
                    } else {
                        mRemoveChatUIResponseHolder.setResponseState(RemoveChatUIResponseHolder.FLAG_RESPONSE_ERROR);
                    }

                    mTaskCallBack.callBack(mRemoveChatUIResponseHolder);
                }
            }
        }
    }

    /**
     * Appends a system message made of the chat_system_msg_del string followed by the removed
     * user's name. Nothing is inserted when the removed user is not in the local store or no
     * session was loaded.
     */
    private void insertSystem() {
        SnsUserModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(mRemoveChatUIRequestHolder.otherId);
        if (session != null && user != null) {
            StringBuffer mBuffer = new StringBuffer(mContext.getString(R.string.chat_system_msg_del));
            mBuffer.append(user.userName);
            ChatFunctionUtil.insertLastSystemMessage(mContext, session.sessionId, session.meId, mBuffer.toString());
        }
    }
}
