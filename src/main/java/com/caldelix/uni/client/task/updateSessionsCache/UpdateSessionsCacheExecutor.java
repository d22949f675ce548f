/*
 * Rebuilds the cached session lists from the local database and writes them to storage. run
 * collects the ids of the local accounts, sums the sessions from getUntrustSessionRS into one
 * hint, then builds two GetSessionsResponseHolder snapshots for trust values 1 and 2. For each
 * session it fills in the chat, the members and a display lastMessage. It saves both snapshots
 * through StateControl before the callback gets a successful UpdateSessionsResponseHolder, and run
 * itself returns null.
 */
package com.caldelix.uni.client.task.updateSessionsCache;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SessionHintModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.getsessions.GetSessionsResponseHolder;
import com.caldelix.uni.client.utils.StateControl;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class UpdateSessionsCacheExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = this.getClass().getSimpleName();
	
	private UpdateSessionsRequestHolder mUpdateSessionsRequestHolder;
	private UpdateSessionsResponseHolder mUpdateSessionsResponseHolder;
	private Context mContext;
	private TaskCallBack mTaskCallBack;
	
	/**
	 * Snapshots for trust values 1 and 2; only the first is given the hint.
	 */
	private GetSessionsResponseHolder mTrustGetSessionsResponseHolder;
	private GetSessionsResponseHolder mUntrustGetSessionsResponseHolder;
	private StateControl stateControl = null;
	/**
	 * Stays null on a new executor when the untrusted list is empty; otherwise it is rebuilt on
	 * each run.
	 */
	private SessionHintModel hint = null;
	private ArrayList<SnsUserModel> myUsers = null;
	

	public UpdateSessionsCacheExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context ctx, TaskCallBack callBack) {
		LogUtil.v(tag, "run");
		mContext = ctx;
		mTaskCallBack = callBack;
		// The cast expects the request built by UpdateSessionsRequestHolder.instanceTaskExecutor,
		// which passes itself; any other type throws ClassCastException.
		mUpdateSessionsRequestHolder = (UpdateSessionsRequestHolder) mRequestHoldable;
		
		mUpdateSessionsResponseHolder = new UpdateSessionsResponseHolder();
		mUpdateSessionsResponseHolder.setTaskHolder(mTaskHolder);
		
		// 获取本地所有用户
		myUsers = ConnectedSqliteHelper.instance(ctx).queryMyLocalSnsUsers();
		// Ids of every local account, used to limit both getSessionRSByTrust queries.
		ArrayList<String> meIds = new ArrayList<String>();
		for (SnsUserModel user : myUsers) {
			LogUtil.v(tag, "meId " + user.userId);
			meIds.add(user.userId);
		}
		
		// 获取未信任会话提示
		ArrayList<SessionRSModel> sessionRSsUntrust = ConnectedSqliteHelper.instance(ctx).getUntrustSessionRS();
		LogUtil.v(tag, "untrustSessions size : " + sessionRSsUntrust.size());
		// count marks the first session in list order, and only that session sets lastMessageTime
		// and lastMessage; every session adds to unreadCount, so unread counts 3, 0 and 2 give 5.
		int count = 0;
		if (sessionRSsUntrust.size() > 0) {
			hint = new SessionHintModel();
			for (SessionRSModel session : sessionRSsUntrust) {
				hint.unreadCount += session.unreadMessageCount;
				if (count == 0) {
					hint.lastMessageTime = session.lastMessageTime;
					MsgModel msgModel = ConnectedSqliteHelper.instance(ctx).queryLastMsgBySessionId(session.sessionId);
					if (msgModel != null) {
						ChatFunctionUtil.translateMsgContent(ctx, msgModel, true);
						
						SnsUserModel fromUser = ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(msgModel.sender);
						// The sender's name is put in front only when the user row exists and init
						// is not -1; otherwise the content is shown alone.
						if (fromUser != null && fromUser.init != -1) {
							hint.lastMessage = fromUser.userName + ": " + msgModel.msgContent;
						} else {
							hint.lastMessage = msgModel.msgContent;
						}
					}
				}
				count++;
			}
		}
		
		
		// ---------------------------------------------------------------------------
		// 信任的会话
		mTrustGetSessionsResponseHolder = new GetSessionsResponseHolder();
		// The list object itself becomes sessions, so setting lastMessage below changes the saved
		// snapshot.
		ArrayList<SessionRSModel> sessionRSs = ConnectedSqliteHelper.instance(ctx).getSessionRSByTrust(1, meIds);
		LogUtil.v(tag, "trust sessions size : " + sessionRSs.size());
		mTrustGetSessionsResponseHolder.sessions = sessionRSs;
		if (sessionRSs != null) {
			for (SessionRSModel session : sessionRSs) {
				ChatModel chat = ConnectedSqliteHelper.instance(ctx).queryChatByFakeChatId(session.fakeChatId);
				
				// 群
				if (session.type == 1) {
					// Only type 1 sessions record their chat; for the others the queried chat is
					// dropped.
					mTrustGetSessionsResponseHolder.addChat(session.sessionId, chat);
				}
				
				// 为每个session添加成员
				switch (session.type) {
					// Type 0 stores the two ends, meId then otherId, each looked up by id; type 1
					// stores the list returned for arguments 0 and 4; any other type gets no
					// members, which the next check logs as null.
					case 0:
						mTrustGetSessionsResponseHolder.putMember(session.sessionId, ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(session.meId));
						mTrustGetSessionsResponseHolder.putMember(session.sessionId, ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(session.otherId));
						break;
					case 1:
						ArrayList<SnsUserModel> users = ConnectedSqliteHelper.instance(ctx).querySnsUserByChatIdForUI(session.fakeChatId, 0, 4);
						mTrustGetSessionsResponseHolder.putMembers(session.sessionId, users);
						break;
				}
				if (mTrustGetSessionsResponseHolder.mapMembers.get(session.sessionId) != null) {
					LogUtil.v(tag, "members size " + mTrustGetSessionsResponseHolder.mapMembers.get(session.sessionId).size());
				} else {
					LogUtil.v(tag, "members null !");
				}
				
				// 最后一条消息
				MsgModel msg = ConnectedSqliteHelper.instance(ctx).queryLastMsgBySessionId(session.sessionId);
				// translateMsgContent runs before msgContent is read, so any change it makes shows
				// in lastMessage; a session with no message keeps its current lastMessage.
				if (msg != null) {
					ChatFunctionUtil.translateMsgContent(ctx, msg, true);
					if (session.type == 1) {	// 如果是群聊，则包含from
						SnsUserModel fromUser = ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(msg.sender);
						if (fromUser != null && fromUser.init != -1) {
							session.lastMessage = fromUser.userName + ": " + msg.msgContent;
						} else {
							session.lastMessage = msg.msgContent;
						}
					} else {
						session.lastMessage = msg.msgContent;
					}
				}
			}
		}
		// The hint built from untrusted sessions is attached only to the trusted snapshot.
		mTrustGetSessionsResponseHolder.hint = hint;
		mTrustGetSessionsResponseHolder.setResponseState(GetSessionsResponseHolder.FLAG_REQUEST_OK);
		
		
		// ---------------------------------------------------------------------------
		// 未信任的会话
		mUntrustGetSessionsResponseHolder = new GetSessionsResponseHolder();
		// Same pass for trust value 2, except that it also copies the last message's status into
		// lastMessageStatus.
		sessionRSs = ConnectedSqliteHelper.instance(ctx).getSessionRSByTrust(2, meIds);
		LogUtil.v(tag, "untrust sessions size : " + sessionRSs.size());
		mUntrustGetSessionsResponseHolder.sessions = sessionRSs;
		if (sessionRSs != null) {
			for (SessionRSModel session : sessionRSs) {
				ChatModel chat = ConnectedSqliteHelper.instance(ctx).queryChatByFakeChatId(session.fakeChatId);
				
				// 群
				if (session.type == 1) {
					mUntrustGetSessionsResponseHolder.addChat(session.sessionId, chat);
				}
				
				// 为每个session添加成员
				switch (session.type) {
					case 0:
						mUntrustGetSessionsResponseHolder.putMember(session.sessionId, ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(session.meId));
						mUntrustGetSessionsResponseHolder.putMember(session.sessionId, ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(session.otherId));
						break;
					case 1:
						ArrayList<SnsUserModel> users = ConnectedSqliteHelper.instance(ctx).querySnsUserByChatIdForUI(session.fakeChatId, 0, 4);
						mUntrustGetSessionsResponseHolder.putMembers(session.sessionId, users);
						break;
				}
				if (mUntrustGetSessionsResponseHolder.mapMembers.get(session.sessionId) != null) {
					LogUtil.v(tag, "members size " + mUntrustGetSessionsResponseHolder.mapMembers.get(session.sessionId).size());
				} else {
					LogUtil.v(tag, "members null !");
				}
				
				// 最后一条消息
				MsgModel msg = ConnectedSqliteHelper.instance(ctx).queryLastMsgBySessionId(session.sessionId);
				if (msg != null) {
					// 最后一条消息的状态
					session.lastMessageStatus = msg.status;
					ChatFunctionUtil.translateMsgContent(ctx, msg, true);
					if (session.type == 1) {
						SnsUserModel fromUser = ConnectedSqliteHelper.instance(ctx).querySnsUserByUserId(msg.sender);
						if (fromUser != null && fromUser.init != -1) {
							session.lastMessage = fromUser.userName + ": " + msg.msgContent;
						} else {
							session.lastMessage = msg.msgContent;
						}
					} else {	// 不是群，则不显示该字段
						session.lastMessage = msg.msgContent;
					}
					
				}

			}
		}
		mUntrustGetSessionsResponseHolder.setResponseState(GetSessionsResponseHolder.FLAG_REQUEST_OK);
		
		
		// ---------------------------------------------------------------------------
		// 保存
		stateControl = new StateControl(ctx);
		stateControl.saveObjectData(mTrustGetSessionsResponseHolder, StateControl.FILE_NAME_TRUST_SESSIONS);
		
		stateControl = new StateControl(ctx);
		stateControl.saveObjectData(mUntrustGetSessionsResponseHolder, StateControl.FILE_NAME_UNTRUST_SESSIONS);
		
		
		mUpdateSessionsResponseHolder.setResponseState(UpdateSessionsResponseHolder.FLAG_REQUEST_OK);
		// The caller gets the result only through this callback, since run returns null.
		mTaskCallBack.callBack(mUpdateSessionsResponseHolder);
		
		return null;
	}

	@Override
	public void consume(ResponseHoldable response) {
		LogUtil.v(tag, "consume");
		
	}
}
