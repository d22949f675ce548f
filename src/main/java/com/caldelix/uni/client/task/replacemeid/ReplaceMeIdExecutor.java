/*
 * Switches the identity (meId) used in a session and reports how the caller should continue. run
 * loads the session and then either rewrites local rows at once or points the caller to an
 * existing session. For a point-to-point session that already has a chat id, it instead starts a
 * CreateChatUI task for the new identity and the same friend. In that last case createPointChat
 * registers this object with ServiceTaskManager, and consume finishes the task when the reply
 * carrying createChatHolder arrives. Every path ends in one callBack call with the request's
 * sessionId echoed, and run itself always returns null.
 */
package com.caldelix.uni.client.task.replacemeid;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.table.ChatKey;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.client.task.createchatui.CreateChatUIRequestHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIResponseHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUITaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class ReplaceMeIdExecutor extends TaskExecutable implements ResultConsumer {
    private final String tag = getClass().getSimpleName();

    private Context mContext;

    private ReplaceMeIdRequestHolder mReplaceMeIdRequestHolder;
    private ReplaceMeIdResponseHolder mReplaceMeIdResponseHolder;
    private TaskCallBack mTaskCallBack;

    /**
     * Task holder of the CreateChatUI task started by createPointChat; it is set only on that
     * path, and consume matches replies against it.
     */
    private CreateChatUITaskHolder createChatHolder;

    public ReplaceMeIdExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
        super(requestHoldable, taskHolder);
    }

    public ResponseHoldable run(Context context, TaskCallBack callBack) {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = callBack;

        mReplaceMeIdRequestHolder = (ReplaceMeIdRequestHolder)mRequestHoldable;
        mReplaceMeIdResponseHolder = new ReplaceMeIdResponseHolder();
        mReplaceMeIdResponseHolder.setTaskHolder(mTaskHolder);
        // Echoed on every path, errors included.
        mReplaceMeIdResponseHolder.sessionId = mReplaceMeIdRequestHolder.sessionId;

        SessionRSModel session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mReplaceMeIdRequestHolder.sessionId);
        // Direct replacement needs a session with a null or empty chatId and type 0 or 1. For
        // example, chatId "c1" with type 0 goes to createPointChat, chatId null with type 2 gives
        // an error, and an empty chatId with type 1 falls through to the else branch below.
        if(session == null || !(session.chatId == null || session.chatId.equalsIgnoreCase("")) || !(session.type == 0 || session.type == 1)) {
            //只有无群聊Id的群聊和点对点可直接更换身份
            if(session != null && session.type == 0) {
                //已有群聊Id的点对点用新身份和原好友创建点对点
                createPointChat(mReplaceMeIdRequestHolder.meId, session.otherId);
            } else {
                LogUtil.v(tag, "run error");
                mReplaceMeIdResponseHolder.responseState = ReplaceMeIdResponseHolder.FLAG_RESPONSE_ERROR;
                mTaskCallBack.callBack(mReplaceMeIdResponseHolder);
            }
        }
        else {
            if (session.type == 1) {
                //群聊
                LogUtil.v(tag, "run group replace");
                ConnectedSqliteHelper.instance(mContext).queryChatByFakeChatId(session.fakeChatId);
                ContentValues sessionValues = new ContentValues();
                sessionValues.put(SessionRSKey.meId, mReplaceMeIdRequestHolder.meId);
                // The group path rewrites three places in turn: the session's meId, the chat's
                // owner and the member entry for me.
                ConnectedSqliteHelper.instance(mContext).updateSessionRS(mReplaceMeIdRequestHolder.sessionId, sessionValues);

                ContentValues chatValues = new ContentValues();
                chatValues.put(ChatKey.owner, mReplaceMeIdRequestHolder.meId);
                ConnectedSqliteHelper.instance(mContext).updateChatByFakeChatId(session.fakeChatId, chatValues);

                // session was read before the updates above, so session.meId still holds the old
                // identity that updateMemberMe replaces.
                ConnectedSqliteHelper.instance(mContext).updateMemberMe(session.fakeChatId, session.meId, mReplaceMeIdRequestHolder.meId);

                mReplaceMeIdResponseHolder.responseState = ReplaceMeIdResponseHolder.FLAG_REQUEST_OK;

                mTaskCallBack.callBack(mReplaceMeIdResponseHolder);
            } else if (session.type == 0){
                SessionRSModel tempSession = null;
                if(session != null) {
                    // Looks for a point session that already pairs the new meId with the same
                    // otherId; the first one found wins.
                    ArrayList<SessionRSModel> sessions = ConnectedSqliteHelper.instance(mContext).queryPointSessionRS(mReplaceMeIdRequestHolder.meId, session.otherId);
                    if(sessions.size() > 0) {
                        tempSession = sessions.get(0);
                    }
                }
                if(tempSession == null) {
                    LogUtil.v(tag, "run point replace");
                    ContentValues sessionValues = new ContentValues();
                    sessionValues.put(SessionRSKey.meId, mReplaceMeIdRequestHolder.meId);
                    // With no such session, only meId is changed in place and the session id stays
                    // the same.
                    ConnectedSqliteHelper.instance(mContext).updateSessionRS(mReplaceMeIdRequestHolder.sessionId, sessionValues);

                    mReplaceMeIdResponseHolder.responseState = ReplaceMeIdResponseHolder.FLAG_REQUEST_OK;

                    mTaskCallBack.callBack(mReplaceMeIdResponseHolder);
                } else {
                    // An existing match is reused: nothing is updated, and the caller is sent its
                    // id with FLAG_RESPONSE_GO_NEW_SESSION.
                    mReplaceMeIdResponseHolder.newSessionId = tempSession.sessionId;
                    mReplaceMeIdResponseHolder.setResponseState(ReplaceMeIdResponseHolder.FLAG_RESPONSE_GO_NEW_SESSION);
                    mTaskCallBack.callBack(mReplaceMeIdResponseHolder);
                }
            }
        }

        return null;
    }

    /**
     * Starts a CreateChatUI task with meId as the identity and one member whose firstFriend is
     * toId. Registration happens before send, and the request carries createChatHolder as its task
     * holder so the reply comes back tagged with it.
     */
    private void createPointChat(String meId, String toId) {
        LogUtil.v(tag, "createPointChat");
        createChatHolder = new CreateChatUITaskHolder();
        createChatHolder.setServiceTask(true);
        createChatHolder.buildMark();
        ServiceTaskManager.register(this, createChatHolder);

        CreateChatUIRequestHolder createChatRequest = new CreateChatUIRequestHolder();
        createChatRequest.mTaskHolder = createChatHolder;
        createChatRequest.status = 2;
        createChatRequest.meId = meId;
        ArrayList<CreateChatUIHelpModel> members = new ArrayList<CreateChatUIHelpModel>();
        CreateChatUIHelpModel member = new CreateChatUIHelpModel();
        member.firstFriend = toId;
        members.add(member);
        createChatRequest.members = members;

        ConnectedServiceManager.send(mContext, createChatHolder, createChatRequest, null);
    }

    @Override
    public void consume(ResponseHoldable responseHoldable) {
        LogUtil.v(tag, "consume");

        // A matching reply is unregistered at once, whatever its outcome.
        if(responseHoldable.mTaskHolder.equals(createChatHolder)) {
            ServiceTaskManager.unregister(this, createChatHolder);
            if(responseHoldable.errorCode != null) {
                mReplaceMeIdResponseHolder.responseState = ReplaceMeIdResponseHolder.FLAG_RESPONSE_ERROR;
                mTaskCallBack.callBack(mReplaceMeIdResponseHolder);
            }
            else {
                // A matching reply without an error code must be a CreateChatUIResponseHolder, or
                // this cast throws.
                CreateChatUIResponseHolder model = (CreateChatUIResponseHolder)responseHoldable;
                // The session id created for the new identity is the one the caller is sent to.
                mReplaceMeIdResponseHolder.newSessionId = model.sessionId;
                //获取到新生成的会话的Id
                mReplaceMeIdResponseHolder.setResponseState(ReplaceMeIdResponseHolder.FLAG_RESPONSE_GO_NEW_SESSION);
                mTaskCallBack.callBack(mReplaceMeIdResponseHolder);

            }
        }
    }
}
