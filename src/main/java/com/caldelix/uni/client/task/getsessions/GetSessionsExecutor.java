/*
 * Builds the session list the UI shows, either from a cached JSON file or from the local database,
 * and hands it to the task callback. When the request asks for the cache, run parses the stored
 * file for the trusted or untrusted type. If that yields no sessions, it queries the database for
 * the current user ids, fills the response with chats, members, last-message text and an
 * untrusted-session hint, replies, and then rewrites the cache. run returns null, so callers get
 * the data only through the callback.
 */
package com.caldelix.uni.client.task.getsessions;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SessionHintModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.utils.JSONModelUtil;
import com.caldelix.uni.client.utils.StateControl;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSessionsExecutor extends TaskExecutable implements ResultConsumer {

	private final String tag = getClass().getSimpleName();

	private Context mContext;
	private TaskCallBack mTaskCallBack;

	private GetSessionsRequestHolder mGetSessionsRequestHolder;
	/**
	 * Stays null unless a cache read succeeds, and that null is what sends run into the database
	 * branch.
	 */
	private GetSessionsResponseHolder mGetSessionsResponseHolder = null;

	private StateControl stateControl = null;
	private ArrayList<SnsUserModel> myUsers = null;

	public GetSessionsExecutor(RequestHoldable mRequestHoldable, TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = callBack;

		mGetSessionsRequestHolder = (GetSessionsRequestHolder) mRequestHoldable;
		// Only the trusted and untrusted types have cache files; any other type falls through to
		// the database even when isCache is set.
		if (mGetSessionsRequestHolder.isCache) {
			switch (mGetSessionsRequestHolder.type) {
			case GetSessionsRequestHolder.TYPE_GET_TRUST_SESSION: {
				stateControl = new StateControl(context);
				String oUntrust = stateControl.readJSONData(StateControl.FILE_NAME_TRUST_SESSIONS);
				if (oUntrust != null) {
					mGetSessionsResponseHolder = parse(oUntrust);
				}
			}
				break;

			case GetSessionsRequestHolder.TYPE_GET_NOT_TRUST_SESSION: {
				stateControl = new StateControl(context);
				String oTrust = stateControl.readJSONData(StateControl.FILE_NAME_UNTRUST_SESSIONS);
				if (oTrust != null) {
					mGetSessionsResponseHolder = parse(oTrust);
				}
			}
				break;
			}
		}

		// Queried before the branch, though only the database branch reads it, to collect the user
		// ids that sessions are looked up by.
		myUsers = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
		// A missing file, a parse failure (parse returns null) or an empty session list all count
		// as a cache miss.
		if (mGetSessionsResponseHolder == null || mGetSessionsResponseHolder.sessions == null
				|| mGetSessionsResponseHolder.sessions.size() == 0) {
			mGetSessionsResponseHolder = new GetSessionsResponseHolder();
			mGetSessionsResponseHolder.setTaskHolder(mTaskHolder);

			ArrayList<SessionRSModel> sessions = null;

			ArrayList<String> meIds = new ArrayList<String>();
			for (SnsUserModel myUser : myUsers) {
				LogUtil.v(tag, "meId " + myUser.userId);
				meIds.add(myUser.userId);
			}

			// Trusted and untrusted requests pass 1 and 2 to the same trust query; the all-known
			// type and any unknown type both load every session of the current users.
			switch (mGetSessionsRequestHolder.type) {
			case GetSessionsRequestHolder.TYPE_GET_TRUST_SESSION:
				sessions = ConnectedSqliteHelper.instance(mContext).getSessionRSByTrust(1, meIds);
				break;

			case GetSessionsRequestHolder.TYPE_GET_NOT_TRUST_SESSION:
				sessions = ConnectedSqliteHelper.instance(mContext).getSessionRSByTrust(2, meIds);
				break;

			case GetSessionsRequestHolder.TYPE_GET_ALL_KNOWN_TRUST_SESSION:
				sessions = ConnectedSqliteHelper.instance(mContext).getAllSessionRS(meIds);
				break;

			default:
				sessions = ConnectedSqliteHelper.instance(mContext).getAllSessionRS(meIds);
				break;
			}

			// Aggregate unread count and the newest message of the untrusted sessions into one hint
			SessionHintModel hint = new SessionHintModel();
			ArrayList<SessionRSModel> untrustSessions = ConnectedSqliteHelper.instance(mContext).getUntrustSessionRS();
			// i marks the first untrusted session in the query's order, and only that one supplies
			// the hint's time and text; every one adds its unread count, so counts of 2 and 3 give
			// 5.
			int i = 0;
			for (SessionRSModel untrust : untrustSessions) {
				hint.unreadCount += untrust.unreadMessageCount;
				if (i == 0) {
					hint.lastMessageTime = untrust.lastMessageTime;
					MsgModel last = ConnectedSqliteHelper.instance(mContext).queryLastMsgBySessionId(untrust.sessionId);
					if (last != null) {
						ChatFunctionUtil.translateMsgContent(mContext, last, true);
						SnsUserModel sender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(last.sender);

						// A sender that is unknown or has init -1 leaves the text bare; otherwise
						// it is prefixed, so sender Ann with content hi gives "Ann: hi".
						if (sender == null || sender.init == -1) {
							hint.lastMessage = last.msgContent;
						} else {
							hint.lastMessage = sender.userName + ": " + last.msgContent;
						}
					}
				}

				i++;
			}
			// With no untrusted sessions the hint stays null rather than an empty model.
			if (untrustSessions.size() > 0) {
				mGetSessionsResponseHolder.hint = hint;
			}

			mGetSessionsResponseHolder.sessions = sessions;

			if (sessions != null) {
				ChatModel chat = null;
				for (SessionRSModel session : sessions) {
					// The chat is looked up for every session but stored only for type 1 sessions,
					// keyed by session id.
					chat = ConnectedSqliteHelper.instance(mContext).queryChatByFakeChatId(session.fakeChatId);
					if (session.type == 1) {
						mGetSessionsResponseHolder.addChat(session.sessionId, chat);
					}

					ArrayList<SnsUserModel> members = null;
					// Type 0 gets two members, the meId user then the otherId user; type 1 gets
					// the list from the chat member query; other types get none.
					switch (session.type) {

					case 0:
						mGetSessionsResponseHolder.putMember(session.sessionId,
								ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(session.meId));
						mGetSessionsResponseHolder.putMember(session.sessionId,
								ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(session.otherId));
						break;

					case 1:
						members = ConnectedSqliteHelper.instance(mContext).querySnsUserByChatIdForUI(session.fakeChatId, 0,
								4);
						mGetSessionsResponseHolder.putMembers(session.sessionId, members);
						break;
					}

					// Writes lastMessage and lastMessageStatus onto the session objects
					// themselves, so the cache file saved below holds the translated text.
					MsgModel lastMsg = ConnectedSqliteHelper.instance(mContext).queryLastMsgBySessionId(session.sessionId);
					if (lastMsg != null) {
						session.lastMessageStatus = lastMsg.status;
						ChatFunctionUtil.translateMsgContent(mContext, lastMsg, true);
						// Only type 1 sessions get the sender-name prefix described for the hint
						// above; other types show the bare content.
						if (session.type == 1) {
							SnsUserModel sender = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(lastMsg.sender);
							if (sender == null || sender.init == -1) {
								session.lastMessage = lastMsg.msgContent;
							} else {
								session.lastMessage = sender.userName + ": " + lastMsg.msgContent;
							}
						} else {
							session.lastMessage = lastMsg.msgContent;
						}
					}
				}
			}

			mGetSessionsResponseHolder.setResponseState(GetSessionsResponseHolder.FLAG_REQUEST_OK);
			// The callback fires before the cache file is written, and only the trusted and
			// untrusted types are saved. The reply ends the task, so a refresh asked for on its
			// arrival is not dropped as a repeat of this one while the cache is written.
			mGetSessionsResponseHolder.setExit(true);
			callBack.callBack(mGetSessionsResponseHolder);

			switch (mGetSessionsRequestHolder.type) {
			case GetSessionsRequestHolder.TYPE_GET_TRUST_SESSION:
				stateControl = new StateControl(context);
				// Saves the whole holder, with chats, members and hint, so a later parse can
				// rebuild it from the four column keys.
				stateControl.saveObjectData(mGetSessionsResponseHolder, StateControl.FILE_NAME_TRUST_SESSIONS);
				break;

			case GetSessionsRequestHolder.TYPE_GET_NOT_TRUST_SESSION:
				stateControl = new StateControl(context);
				stateControl.saveObjectData(mGetSessionsResponseHolder, StateControl.FILE_NAME_UNTRUST_SESSIONS);
				break;
			}
		} else {
			// Cache hit: the parsed holder is sent as is, without setExit, without touching the
			// database and without rewriting the file.
			mGetSessionsResponseHolder.setTaskHolder(mTaskHolder);
			mGetSessionsResponseHolder.setResponseState(GetSessionsResponseHolder.FLAG_REQUEST_OK);
			callBack.callBack(mGetSessionsResponseHolder);
		}

		return null;
	}

	@Override
	public void consume(ResponseHoldable mResponseHoldable) {
		LogUtil.v(tag, "consume");
	}

	/**
	 * Rebuilds a holder from the saved JSON, with each of the four keys optional; sessions stays
	 * null when its key is missing, which run treats as a miss. Any exception, such as a malformed
	 * entry, discards the partial result and returns null.
	 */
	private GetSessionsResponseHolder parse(String json) {
		GetSessionsResponseHolder returnData = new GetSessionsResponseHolder();

		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject.has(GetSessionsResponseHolder.COL_sessions)) {
				JSONArray sessionsJson = jsonObject.getJSONArray(GetSessionsResponseHolder.COL_sessions);
				for (int i = 0; i < sessionsJson.length(); i++) {
					returnData.addSession((JSONModelUtil.parseSession(sessionsJson.getJSONObject(i))));
				}
			}

			if (jsonObject.has(GetSessionsResponseHolder.COL_chatsMap)) {
				JSONObject chatsMapJson = jsonObject.getJSONObject(GetSessionsResponseHolder.COL_chatsMap);
				Iterator<String> it = chatsMapJson.keys();
				while (it.hasNext()) {
					String key = it.next();
					returnData.addChat(key, (JSONModelUtil.parseChat(chatsMapJson.getJSONObject(key))));
				}
			}

			if (jsonObject.has(GetSessionsResponseHolder.COL_mapMembers)) {
				JSONObject mapMembersJson = jsonObject.getJSONObject(GetSessionsResponseHolder.COL_mapMembers);
				Iterator<String> it = mapMembersJson.keys();
				while (it.hasNext()) {
					String key = it.next();
					// Each key is a session id mapping to an array of users, appended in array
					// order.
					JSONArray usersJson = mapMembersJson.getJSONArray(key);
					for (int i = 0; i < usersJson.length(); i++) {
						returnData.putMember(key, (JSONModelUtil.parseSnsUser(usersJson.getJSONObject(i))));
					}
				}
			}

			if (jsonObject.has(GetSessionsResponseHolder.COL_hint)) {
				JSONObject hintJson = jsonObject.getJSONObject(GetSessionsResponseHolder.COL_hint);
				returnData.hint = JSONModelUtil.parseHint(hintJson);
			}

			return returnData;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
