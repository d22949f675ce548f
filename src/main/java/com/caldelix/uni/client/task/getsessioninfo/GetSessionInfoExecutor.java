/*
 * Builds a session's details from the local database in one synchronous call. run looks up the
 * session row once and uses its ids and type to drive the later queries. It always fills meCount
 * and the current user. The request's two switches then decide whether members and the session,
 * router and chat are filled. The members block runs first because, for group sessions, the info
 * block reorders that list. The response is always marked OK and sent through the callback, and
 * run returns null.
 */
package com.caldelix.uni.client.task.getsessioninfo;

import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

/**
 * Reads session details from the local database: the current user, the member list, the router and,
 * for group sessions, the chat. The request switches decide which parts are filled.
 */
public class GetSessionInfoExecutor extends TaskExecutable implements ResultConsumer {

    private final String tag = getClass().getSimpleName();

    private GetSessionInfoRequestHolder mGetSessionInfoRequestHolder;
    private GetSessionInfoResponseHolder mGetSessionInfoResponseHolder;
    private Context mContext;
    private TaskCallBack mTaskCallBack;

    public GetSessionInfoExecutor(RequestHoldable requestHolder, TaskHolder taskHolder) {
        super(requestHolder, taskHolder);
    }

    @Override
    public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
        LogUtil.v(tag, "run");

        mContext = context;
        mTaskCallBack = taskCallBack;

        mGetSessionInfoRequestHolder = (GetSessionInfoRequestHolder) mRequestHoldable;
        mGetSessionInfoResponseHolder = new GetSessionInfoResponseHolder();
        mGetSessionInfoResponseHolder.setTaskHolder(mTaskHolder);

        // The session row for the request id must exist, since its fields are read directly below
        // without a null check.
        SessionRSModel tempSession = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mGetSessionInfoRequestHolder.sessionId);

        mGetSessionInfoResponseHolder.meCount = ConnectedSqliteHelper.instance(mContext).getMeCount();
        mGetSessionInfoResponseHolder.me = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(tempSession.meId);

        if (mGetSessionInfoRequestHolder.isGetMembers == GetSessionInfoRequestHolder.SWITCH_ON) {
            // Rows are removed here as a side effect of reading: each member row whose uid matches
            // an earlier row, ignoring case, is deleted by its id. For uids A, a, B, the row with
            // a is deleted and showMemberRSs ends as [A, B]. showMemberRSs only serves to detect
            // duplicates; the members returned come from the queries below.
            ArrayList<MemberModel> memberRSs = ConnectedSqliteHelper.instance(mContext).queryMembersByFakeChatId(tempSession.fakeChatId, 0);
            ArrayList<MemberModel> showMemberRSs = new ArrayList<MemberModel>();
            // Delete duplicate member rows that share a uid, keeping the first one
            for (MemberModel memberRS : memberRSs) {
                boolean isDel = false;
                for (MemberModel showMemberRS : showMemberRSs) {
                    if (showMemberRS.uid.equalsIgnoreCase(memberRS.uid)) {
                        isDel = true;
                        break;
                    }
                }
                if (isDel) {
                    ConnectedSqliteHelper.instance(mContext).deleteMember(memberRS.id);
                } else {
                    showMemberRSs.add(memberRS);
                }
            }
            ArrayList<SnsUserModel> members = null;
            // Type 0 gives a one-element list with the other user, or an empty list if that user
            // is missing. Type 1 gives the chat's users. Any other type leaves members null.
            switch (tempSession.type) {
                case 0:
                    members = new ArrayList<SnsUserModel>();
                    SnsUserModel member = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(tempSession.otherId);
                    if (member != null) {
                        members.add(member);
                    }
                    break;
                case 1:
                    members = ConnectedSqliteHelper.instance(mContext).querySnsUserByChatIdForUI(tempSession.fakeChatId, 0, -1);
                    if (members != null) {
                        for (SnsUserModel model : members) {
                        }
                    }
                    break;
            }
            mGetSessionInfoResponseHolder.members = members;
        }
        if (mGetSessionInfoRequestHolder.isGetInfos == GetSessionInfoRequestHolder.SWITCH_ON) {
            // The session is read again for the response rather than reusing tempSession.
            SessionRSModel session = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(mGetSessionInfoRequestHolder.sessionId);
            mGetSessionInfoResponseHolder.session = session;
            // The chat's router: the user ("u") or the group ("se") it was reached through.
            if ("u".equalsIgnoreCase(session.routerType)) {
                mGetSessionInfoResponseHolder.routerPoint = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(session.router);
            } else if ("se".equalsIgnoreCase(session.routerType)) {
                ChatModel routerGroup = ConnectedSqliteHelper.instance(mContext).queryChatByChatId(session.router);
                mGetSessionInfoResponseHolder.routerGroup = routerGroup;
                if (routerGroup != null) {
                    mGetSessionInfoResponseHolder.routerMembers = ConnectedSqliteHelper.instance(mContext).querySnsUserByChatIdForUI(routerGroup.fakeChatId, 0, -1);
                }
            }

            // For group sessions the chat row is looked up, and its owner is dereferenced below
            // when members exist.
            if (session.type == 1) {
                ChatModel chat = ConnectedSqliteHelper.instance(mContext).queryChatByFakeChatId(session.fakeChatId);
                // Order members: owner first, then the current user, then the rest
                if (mGetSessionInfoResponseHolder.members != null) {
                    ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
                    boolean isOwnerIn = false;
                    for (SnsUserModel member : mGetSessionInfoResponseHolder.members) {
                        if (chat.owner.equalsIgnoreCase(member.userId)) {
                            users.add(0, member);
                            isOwnerIn = true;
                        } else if (tempSession.meId.equalsIgnoreCase(member.userId)) {
                            if (isOwnerIn) {
                                users.add(1, member);
                            } else {
                                users.add(0, member);
                            }
                        } else {
                            users.add(member);
                        }
                    }
                    mGetSessionInfoResponseHolder.members = users;
                }
                // chat is set only for type 1 sessions, so it stays null for other types.
                mGetSessionInfoResponseHolder.chat = chat;
            }

        }
        // Reached on every path that does not throw, so the state is always FLAG_REQUEST_OK.
        mGetSessionInfoResponseHolder.setResponseState(GetSessionInfoResponseHolder.FLAG_REQUEST_OK);
        taskCallBack.callBack(mGetSessionInfoResponseHolder);

        return null;
    }

    @Override
    public void consume(ResponseHoldable responseHolder) {
        LogUtil.v(tag, "consume");
    }
}
