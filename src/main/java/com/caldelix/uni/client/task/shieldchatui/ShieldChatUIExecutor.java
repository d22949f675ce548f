/*
 * Shields or unshields one chat session. run loads the session, sends the matching socket command
 * through ConnectedServiceManager and registers itself with ServiceTaskManager. The reply arrives
 * later in consume, which matches it against the command's task holder. On success consume updates
 * the session's shield column in the local database, and in every handled case it reports the
 * outcome through the TaskCallBack given to run. run returns null, so results come only through
 * that callback, and consume relies on the fields run sets.
 */
package com.caldelix.uni.client.task.shieldchatui;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.shield.ShieldChatResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.shield.ShieldChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.shield.ShieldChatTaskHolder;
import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.unshield.UnshieldChatTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class ShieldChatUIExecutor extends TaskExecutable implements ResultConsumer {
    private final String tag = getClass().getSimpleName();
    private Context mContext;
    private TaskCallBack mTaskCallBack;
    private ShieldChatUIRequestHolder mShieldChatUIRequestHolder;
    private ShieldChatUIResponseHolder mShieldChatUIResponseHolder;
    /**
     * Task holders of the outgoing socket commands. Only the one for the requested direction is
     * created, and consume tells replies apart by comparing against them.
     */
    private ShieldChatTaskHolder mShieldChatTaskHolder;
    private UnshieldChatTaskHolder mUnshieldChatTaskHolder;
    /**
     * Session row loaded in run, which supplies meId and chatId for the outgoing command.
     */
    private SessionRSModel session;

    public ShieldChatUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");
        mContext = context;
        mTaskCallBack = taskCallBack;

        mShieldChatUIRequestHolder = (ShieldChatUIRequestHolder) mRequestHoldable;
        mShieldChatUIResponseHolder = new ShieldChatUIResponseHolder();
        // The UI response is tagged with this task's holder and echoes the session id and
        // direction, so the receiver can tell which request it answers.
        mShieldChatUIResponseHolder.setTaskHolder(mTaskHolder);
        mShieldChatUIResponseHolder.sessionId = mShieldChatUIRequestHolder.sessionId;
        mShieldChatUIResponseHolder.isShield = mShieldChatUIRequestHolder.isShield;
        session = ConnectedSqliteHelper.instance(context).querySessionRSBySessionId(mShieldChatUIRequestHolder.sessionId);

        // isShield chooses the command; both paths end with this executor registered and waiting
        // for consume.
        if (mShieldChatUIRequestHolder.isShield) {
            requestShieldChat();
        } else {
            requestUnshieldChat();
        }
        return null;
    }

    //发送屏蔽聊天消息，将聊天设为屏蔽
    private void requestShieldChat() {
        LogUtil.v(tag, "requestShieldChat");
        mShieldChatTaskHolder = new ShieldChatTaskHolder();
        // The socket command gets its own service task holder and a fresh mark from buildMark,
        // separate from the UI task holder, which the outgoing request still carries.
        mShieldChatTaskHolder.setServiceTask(true);
        mShieldChatTaskHolder.buildMark();
        ShieldChatSendModel mSendModel = new ShieldChatSendModel(mShieldChatTaskHolder);
        // otherId is filled from the session's meId field, and chatId from the session's chatId.
        mSendModel.otherId = session.meId;
        mSendModel.chatId = session.chatId;
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTaskHolder);

        // The command is sent first and this consumer registered right after; the reply is later
        // recognised by mShieldChatTaskHolder.
        ConnectedServiceManager.send(mContext, mShieldChatTaskHolder, mRequestHolder, ShieldChatSendModel.class);
        ServiceTaskManager.register(this, mShieldChatTaskHolder);
    }

    //发送取消屏蔽聊天消息，将聊天取消屏蔽
    private void requestUnshieldChat() {
        LogUtil.v(tag, "requestUnshieldChat");
        // Same steps as requestShieldChat, using the unshield command types and their own holder.
        mUnshieldChatTaskHolder = new UnshieldChatTaskHolder();
        mUnshieldChatTaskHolder.setServiceTask(true);
        mUnshieldChatTaskHolder.buildMark();
        UnshieldChatSendModel mSendModel = new UnshieldChatSendModel(mUnshieldChatTaskHolder);
        mSendModel.otherId = session.meId;
        mSendModel.chatId = session.chatId;
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(mContext, mUnshieldChatTaskHolder, mRequestHolder, UnshieldChatSendModel.class);
        ServiceTaskManager.register(this, mUnshieldChatTaskHolder);
    }

    @Override
    public void consume(ResponseHoldable responseHoldable) {
        LogUtil.v(tag, "consume");
        // Replies are routed by comparing their task holder with the holders created in run. A
        // reply that matches neither holder is ignored.
        if (responseHoldable.mTaskHolder.equals(mShieldChatTaskHolder)) {
            // An error code is checked before the reply type: the consumer unregisters, copies the
            // code into the UI response and reports FLAG_RESPONSE_ERROR.
            if (responseHoldable.errorCode != null) {
                ServiceTaskManager.unregister(this, mShieldChatTaskHolder);
                mShieldChatUIResponseHolder.errorCode = responseHoldable.errorCode;
                mShieldChatUIResponseHolder.setResponseState(ShieldChatUIResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mShieldChatUIResponseHolder);

            } else if (responseHoldable instanceof ShieldChatResponseHolder) {
                LogUtil.v(tag, "consume mShieldChatTaskHolder");
                ServiceTaskManager.unregister(this, mShieldChatTaskHolder);

                // The local session row changes only after the server confirms. The shield column
                // gets 1 here and 2 in the unshield branch.
                ContentValues cv = new ContentValues();
                cv.put(SessionRSKey.shield, 1);
                ConnectedSqliteHelper.instance(mContext).updateSessionRS(mShieldChatUIRequestHolder.sessionId, cv);
                mShieldChatUIResponseHolder.setResponseState(ShieldChatUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mShieldChatUIResponseHolder);
            }
        } else if (responseHoldable.mTaskHolder.equals(mUnshieldChatTaskHolder)) {
            if (responseHoldable.errorCode != null) {
                ServiceTaskManager.unregister(this, mUnshieldChatTaskHolder);
                mShieldChatUIResponseHolder.errorCode = responseHoldable.errorCode;
                mShieldChatUIResponseHolder.setResponseState(ShieldChatUIResponseHolder.FLAG_RESPONSE_ERROR);
                mTaskCallBack.callBack(mShieldChatUIResponseHolder);

            } else if (responseHoldable instanceof UnshieldChatResponseHolder) {
                LogUtil.v(tag, "consume mUnshieldChatTaskHolder");
                ServiceTaskManager.unregister(this, mUnshieldChatTaskHolder);
                ContentValues cv = new ContentValues();
                // Writes 2 into the shield column, the value this class stores after a confirmed
                // unshield.
                cv.put(SessionRSKey.shield, 2);
                ConnectedSqliteHelper.instance(mContext).updateSessionRS(mShieldChatUIRequestHolder.sessionId, cv);
                mShieldChatUIResponseHolder.setResponseState(ShieldChatUIResponseHolder.FLAG_REQUEST_OK);
                mTaskCallBack.callBack(mShieldChatUIResponseHolder);
            }
        }
    }
}
