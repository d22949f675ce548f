/*
 * Fetches chat details for a list of chat ids and writes them into the local SQLite store. run
 * removes case-insensitive duplicates and, only for STATUS_ASSIGNED requests, calls
 * requestChatInfo, which sends one chat-detail request and registers this executor. consume takes
 * that reply and calls processChatDetail to update point sessions or group chats, members and
 * group sessions, then asks for a sessions-cache update and broadcasts. Along the way
 * requestMemberInfo sends user-info requests, tracked in mapTaskHolder, and their replies store
 * the returned users and broadcast again. consume relies on fields that run and requestChatInfo
 * set.
 */
package com.caldelix.uni.client.task.getchatinfo;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailSendModel;
import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailTaskHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedSendModel;
import com.caldelix.uni.client.socket.model.action.userinfo.specified.UserInfoSpecifiedTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MemberModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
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
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GetChatInfoExecutor extends TaskExecutable implements
		ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private GetChatInfoRequestHolder mGetChatInfoRequestHolder;
	private GetChatInfoResponseHolder mGetChatInfoResponseHolder;
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	/**
	 * Holder of the single chat-detail request; consume uses it to tell that reply apart from
	 * user-info replies.
	 */
	private ChatDetailTaskHolder mChatDetailTaskHolder;
	/**
	 * User-info task holders keyed by chat id.
	 */
	private HashMap<String, TaskHolder> mapTaskHolder;

	public GetChatInfoExecutor(RequestHoldable mRequestHoldable,
			TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	/**
	 * Returns null; results land in the database and in broadcasts rather than in a returned
	 * holder.
	 */
	@Override
	public ResponseHoldable run(Context c, TaskCallBack tc) {
		LogUtil.v(tag, "run");
		mContext = c;
		mTaskCallBack = tc;
		mapTaskHolder = new HashMap<String, TaskHolder>();
		mGetChatInfoRequestHolder = (GetChatInfoRequestHolder) mRequestHoldable;

		mGetChatInfoResponseHolder = new GetChatInfoResponseHolder();
		mGetChatInfoResponseHolder.setTaskHolder(mTaskHolder);
		// With null chatIds nothing is sent.
		if(mGetChatInfoRequestHolder.chatIds != null){
			// Keeps the first spelling of each id: [A1, a1, B2] becomes [A1, B2].
			ArrayList<String> uniChatIds = new ArrayList<String>();
			for(String chatId : mGetChatInfoRequestHolder.chatIds){
				boolean isExist = false;
				for(String uniChatId : uniChatIds){
					if(uniChatId.equalsIgnoreCase(chatId)){
						isExist = true;
						break;
					}
				}
				if(!isExist){
					uniChatIds.add(chatId);
				}
			}
			mGetChatInfoRequestHolder.chatIds = uniChatIds;
			// The default STATUS_CHECK_AUTO only deduplicates; STATUS_ASSIGNED is the one status
			// that sends a request.
			if (mGetChatInfoRequestHolder.status == GetChatInfoRequestHolder.STATUS_ASSIGNED) {
				requestChatInfo();
			}
		}
		return null;
	}

	private void requestChatInfo() {
		LogUtil.v(tag, "requestChatInfo");
		mChatDetailTaskHolder = new ChatDetailTaskHolder();
		mChatDetailTaskHolder.setServiceTask(true);
		// The chat ids are the mark, so each executor takes only the reply to its own request.
		mChatDetailTaskHolder.setMark(mGetChatInfoRequestHolder.chatIds.toString());
		mChatDetailTaskHolder.buildMark();
		ChatDetailSendModel mSendModel = new ChatDetailSendModel(
				mChatDetailTaskHolder);
		mSendModel.setOtherIds(mGetChatInfoRequestHolder.chatIds);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The request carries this task's own holder, while sending and registration use the
		// chat-detail holder that replies are matched on.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mChatDetailTaskHolder,
				mRequestHolder, ChatDetailSendModel.class);
		ServiceTaskManager.register(this, mChatDetailTaskHolder);
	}

	private void requestMemberInfo(String chatId, ArrayList<String> otherIds,
			HashMap<String, String> path) {
		LogUtil.v(tag, "requestMemberInfo");
		UserInfoSpecifiedTaskHolder mUserInfoSpecifiedTaskHolder = new UserInfoSpecifiedTaskHolder();
		mUserInfoSpecifiedTaskHolder.setServiceTask(true);
		// The chat id is both the mark and the map key, so consume can find this holder again from
		// the reply's mark; a later request for the same chat id replaces the stored entry.
		mUserInfoSpecifiedTaskHolder.setMark(chatId);
		mUserInfoSpecifiedTaskHolder.buildMark();
		mapTaskHolder.put(chatId, mUserInfoSpecifiedTaskHolder);
		UserInfoSpecifiedSendModel mSendModel = new UserInfoSpecifiedSendModel(
				mUserInfoSpecifiedTaskHolder);
		// path holds a p0o entry with a meId when processChatDetail found one, and may be empty.
		mSendModel.setPathMap(path);
		mSendModel.setOtherIds(otherIds);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mUserInfoSpecifiedTaskHolder,
				mRequestHolder, UserInfoSpecifiedSendModel.class);
		ServiceTaskManager.register(this, mUserInfoSpecifiedTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		// Replies are split by holder: the chat-detail reply is handled here, and everything else
		// is checked as a user-info reply.
		if (responseHoldable.mTaskHolder.equals(mChatDetailTaskHolder)) {
			// A SOCKET_DISCONNECTED reply is passed over with no action; other error codes fall
			// through to the type check below.
			if (responseHoldable.errorCode != null
					&& responseHoldable.errorCode.equals("SOCKET_DISCONNECTED")) {
			} else if (responseHoldable instanceof ChatDetailReceiveResponseHolder) {
				// Unregistered before the database work begins.
				ServiceTaskManager.unregister(this, mChatDetailTaskHolder);
				ChatDetailReceiveResponseHolder model = (ChatDetailReceiveResponseHolder) responseHoldable;
				processChatDetail(model);
				// the sessions it trusted or made go into the cached list a new chats tab reads
				UpdateSessionsTaskHolder mUpdateSessionsTaskHolder = new UpdateSessionsTaskHolder();
				mUpdateSessionsTaskHolder.setServiceTask(true);
				mUpdateSessionsTaskHolder.buildMark();
				UpdateSessionsRequestHolder mUpdateRequest = new UpdateSessionsRequestHolder();
				mUpdateRequest.setTaskHolder(mUpdateSessionsTaskHolder);
				ConnectedServiceManager.send(mContext, mUpdateSessionsTaskHolder, mUpdateRequest, null);
				ChatFunctionUtil.sendBroadcastWithChat(mContext, 1,
						null, null);
			}
		} else {
			// Only user-info replies are handled in this branch; other reply types are ignored.
			if (responseHoldable instanceof UserInfoSpecifiedReceiveResponseHolder) {
				if (responseHoldable.errorCode != null
						&& responseHoldable.errorCode
								.equals("SOCKET_DISCONNECTED")) {

				} else {
					UserInfoSpecifiedReceiveResponseHolder model = (UserInfoSpecifiedReceiveResponseHolder) responseHoldable;
					// The holder to unregister is looked up by the reply's mark, which
					// requestMemberInfo set to the chat id.
					ServiceTaskManager.unregister(this,
							mapTaskHolder.get(model.mTaskHolder.mark));
					// A null or empty user list stores nothing but still broadcasts.
					if (model.userList != null && !model.userList.isEmpty()) {
						ConnectedSqliteHelper.instance(mContext)
								.insertSnsUsersInfo(model.userList);
					}
					ChatFunctionUtil.sendBroadcastWithChat(mContext, 4,
							null, null);
				}
			}
		}
	}

	private void processChatDetail(ChatDetailReceiveResponseHolder model) {
		// Each chat id in mapTypes is handled by its type: 0 as a point chat, 1 as a group, and
		// any other type is skipped.
		for (String chatId : model.mapTypes.keySet()) {
			// path is fresh for each chat, so a meId found for one chat never carries into the
			// next.
			HashMap<String, String> path = new HashMap<String, String>();
			switch (model.mapTypes.get(chatId)) {
			case 0:// point
				SessionRSModel session = (SessionRSModel) model.mapChatOrSession
						.get(chatId);
				LogUtil.v(tag, "point chatId " + session.chatId);
				LogUtil.v(tag, "p@  meId :" + session.meId + " otherId :"
						+ session.otherId);
				ArrayList<SessionRSModel> tempSessions = ConnectedSqliteHelper
						.instance(mContext).queryPointSessionRS(session.meId,
								session.otherId);
				// Takes the first stored point session for this meId/otherId pair, when one exists.
				// The update copies trust and chat id from the server and sets init to 1.
				if (!tempSessions.isEmpty()) {
					SessionRSModel tempSession = tempSessions.get(0);
					ContentValues values = new ContentValues();
					values.put(SessionRSKey.trust, session.trust);
					values.put(SessionRSKey.chatId, session.chatId);
					values.put(SessionRSKey.init, 1);
					ConnectedSqliteHelper.instance(mContext).updateSessionRS(
							tempSession.sessionId, values);
					// The stored session's meId goes under p0o for the user-info request.
					path.put("p0o", tempSession.meId);
				}
				// The user-info request is sent whether or not a stored session was found; without
				// one, path stays empty.
				updatePointMembersByChatId(session.chatId, session.router,
						session.routerType, session.otherId, path);
				break;
			case 1:// group
				ChatModel chat = (ChatModel) model.mapChatOrSession.get(chatId);
				LogUtil.v(tag, "group chatId " + chat.chatId);
				ChatModel existChat = ConnectedSqliteHelper.instance(mContext)
						.queryChatByChatId(chat.chatId);
				String mark;
				// A new chat gets a fakeChatId from the MD5 of its chat id and the current time in milliseconds.
				// An existing chat keeps its fakeChatId, so members and sessions linked by it stay
				// attached.
				if (existChat == null) {
					mark = FunctionUtil.MD5(chat.chatId + System.currentTimeMillis());
					chat.fakeChatId = mark;
					chat.init = 1;
					ConnectedSqliteHelper.instance(mContext).insertChat(chat);
				} else {
					mark = existChat.fakeChatId;
					chat.fakeChatId = mark;
					chat.init = 1;
					ConnectedSqliteHelper.instance(mContext)
							.updateChatByFakeChatId(chat);
				}
				ArrayList<SessionRSModel> sessions = ConnectedSqliteHelper
						.instance(mContext).querySessionRSsByChatId(chat.chatId);
				// meId comes from the first stored session for this chat, when one exists.
				if (sessions != null && !sessions.isEmpty()) {
					path.put("p0o", sessions.get(0).meId);
				}
				// The reply's members replace the stored ones under mark, the fakeChatId chosen
				// above.
				updateGroupMembersByChatId(chat.chatId,
						model.mapMembers.get(chat.chatId), path, mark);

				// Group sessions are written only when the reply has shield data for this chat.
				if (model.mapShields != null
						&& model.mapShields.containsKey(chat.chatId)) {
					insertGroupSessionRS(chat.chatId,
							model.mapShields.get(chat.chatId),
							model.mapStatuses.get(chat.chatId),
							model.mapTrusts.get(chat.chatId), mark);
				}
				break;
			}

		}
	}

	/**
	 * Creates or updates a group session for each meId in mapShield whose status entry is present
	 * and equals 0; other meIds are skipped. Example: shields {u1:0, u2:1} with statuses {u1:0,
	 * u2:1} touches only u1.
	 */
	private void insertGroupSessionRS(String chatId,
			HashMap<String, Integer> mapShield,
			HashMap<String, Integer> mapStatus,
			HashMap<String, Integer> mapTrust, String mark) {
		if (mapShield != null) {
			for (String meId : mapShield.keySet()) {
				if (mapStatus != null && mapStatus.containsKey(meId)) {
					if (mapStatus.get(meId) == 0) {
						// Type 1 matches the type given to new group sessions below.
						String sessionId = UniClientFunctionUtil
								.getSessionId(mContext,
										1,
										meId, chatId,
										null);
						SessionRSModel session = ConnectedSqliteHelper
								.instance(mContext).querySessionRSBySessionId(sessionId);
						// A new row takes mark as its fakeChatId, linking it to the group chat row
						// written in processChatDetail.
						if (session == null) {
							SessionRSModel newSession = new SessionRSModel();
							newSession.meId = meId;
							newSession.chatId = chatId;
							newSession.sessionId = sessionId;
							newSession.type = 1;
							newSession.shield = mapShield.get(meId);
							newSession.stick = 2;
							newSession.init = 1;
							newSession.lastMessageTime = System
									.currentTimeMillis();
							newSession.trust = mapTrust.get(meId);
							newSession.fakeChatId = mark;
							ConnectedSqliteHelper.instance(mContext)
									.insertSessionRS(newSession);
						} else {
							// An existing row keeps its other columns; only shield and trust are
							// refreshed.
							ContentValues values = new ContentValues();
							values.put(SessionRSKey.shield, mapShield.get(meId));
							values.put(SessionRSKey.trust, mapTrust.get(meId));
							ConnectedSqliteHelper.instance(mContext)
									.updateSessionRS(sessionId, values);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a fresh get-chat-info request for one chat id with STATUS_ASSIGNED, so its executor
	 * goes straight to a chat-detail request rather than stopping after deduplication. It is sent
	 * without registering this executor.
	 */
	private void requestGetChatInfo(String chatId) {
		LogUtil.v(tag, "requestGetChatInfo");
		ArrayList<String> chatInfos = new ArrayList<String>();
		chatInfos.add(chatId);
		GetChatInfoTaskHolder mGetChatInfoTaskHolder = new GetChatInfoTaskHolder();
		mGetChatInfoTaskHolder.setServiceTask(true);
		mGetChatInfoTaskHolder.buildMark();
		GetChatInfoRequestHolder mRequestHolder = new GetChatInfoRequestHolder();
		mRequestHolder.chatIds = chatInfos;
		mRequestHolder.status = GetChatInfoRequestHolder.STATUS_ASSIGNED;
		mRequestHolder.setTaskHolder(mGetChatInfoTaskHolder);
		ConnectedServiceManager.send(mContext, mGetChatInfoTaskHolder,
				mRequestHolder, GetChatInfoRequestHolder.class);
	}

	/**
	 * Always requests info for the single other user of a point chat.
	 */
	private void updatePointMembersByChatId(String chatId, String router,
			String routerType, String otherId, HashMap<String, String> path) {
		ArrayList<String> otherIds = new ArrayList<String>();
		otherIds.add(otherId);
		if (otherIds.size() > 0) {
			requestMemberInfo(chatId, otherIds, path);
		}
	}

	/**
	 * Replaces the stored members for mark with the reply's members, then fetches, in one request,
	 * the users that are missing locally or have init -1. Example: m1 stored with init 0 and m2
	 * not stored give otherIds [m2]; if every member is known, no request is sent.
	 */
	private void updateGroupMembersByChatId(String chatId,
			ArrayList<MemberModel> members, HashMap<String, String> path,
			String mark) {
		// Deleting first keeps members that left the group out of the table.
		ConnectedSqliteHelper.instance(mContext).deleteMemberByFakeChatId(mark);
		ArrayList<String> otherIds = new ArrayList<String>();
		LogUtil.v(tag, "chatId " + chatId + " members size : " + members.size());
		for (MemberModel member : members) {
			member.fakeChatId = mark;
			member.chatId = chatId;
			ConnectedSqliteHelper.instance(mContext).insertMember(member);
			SnsUserModel user = ConnectedSqliteHelper.instance(mContext)
					.querySnsUserByUserId(member.uid);
			if (user == null || user.init == -1) {
				otherIds.add(member.uid);
			}
		}
		if (otherIds.size() > 0) {
			requestMemberInfo(chatId, otherIds, path);
		}
	}

}
