/*
 * Opens or creates a local chat for a list of members and reports the session through the
 * TaskCallBack. run first fills in meId when status is ME_ID_DEFAULT. It then branches on the
 * member count: none is an error, one looks up or inserts a one-to-one session row, and several
 * build PathAssignedModel entries that requestCreateFakeGroup turns into chat, session and member
 * rows keyed by a fake chat id. run always returns null, and each branch that does not throw calls
 * the callback exactly once.
 */
package com.caldelix.uni.client.task.createchatui;

import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.model.PathAssignedModel;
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
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CreateChatUIExecutor extends TaskExecutable implements ResultConsumer {
	
	private final String tag = getClass().getSimpleName();
	
	private Context mContext = null;
	
	private TaskCallBack mTaskCallBack = null;
	
	private CreateChatUIRequestHolder mCreateChatUIRequestHolder = null;
	
	private CreateChatUIResponseHolder mCreateChatUIResponseHolder = null;
	
	/**
	 * Filled by the multi-member loop in run and iterated by requestCreateFakeGroup, so that call
	 * must come after the loop.
	 */
	private ArrayList<PathAssignedModel> pathAssignedModels = null;
	
	/**
	 * 获取向父类进行请求的请求数据结构体和任务处理器
	 * @param requestHoldable
	 * @param taskHolder
	 */
	public CreateChatUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = taskCallBack;
		mCreateChatUIRequestHolder = (CreateChatUIRequestHolder) mRequestHoldable;
		// meId is replaced only by a local SNS user flagged master. With no master, a non-empty
		// preset meId is kept; otherwise the first user's id is used. An empty user list makes
		// uids.get(0) throw IndexOutOfBoundsException, which run does not catch.
		if (mCreateChatUIRequestHolder.status == CreateChatUIRequestHolder.ME_ID_DEFAULT)
		{
			ArrayList<SnsUserModel> uids = ConnectedSqliteHelper.instance(mContext).queryMyLocalSnsUsers();
			for (SnsUserModel model : uids)
			{
				if (model.master)
				{
					mCreateChatUIRequestHolder.meId = model.userId;
					break;
				}
			}
			if (mCreateChatUIRequestHolder.meId == null || mCreateChatUIRequestHolder.meId.equalsIgnoreCase(""))
			{
				mCreateChatUIRequestHolder.meId = uids.get(0).userId;
			}
		}
		// The response is created after meId is resolved, so an exception there leaves no response
		// and no callback.
		mCreateChatUIResponseHolder = new CreateChatUIResponseHolder();
		mCreateChatUIResponseHolder.setTaskHolder(mTaskHolder);
		// 检查members数据是否为null或者为空，如果是，返回错误信息
		if ((mCreateChatUIRequestHolder.members == null) || (mCreateChatUIRequestHolder.members.size() == 0))
		{
			LogUtil.v(tag, "members == null or size == 0");
			mCreateChatUIResponseHolder.setResponseState(CreateChatUIResponseHolder.FLAG_RESPONSE_ERROR);
			mTaskCallBack.callBack(mCreateChatUIResponseHolder);
			
		}
		else if (mCreateChatUIRequestHolder.members.size() == 1)
		{
			LogUtil.v(tag, "members size == 1");
			// The new session id is the MD5 of the current time in milliseconds as a decimal
			// string, so two calls in the same millisecond produce the same id.
			final String markId = FunctionUtil.MD5(System.currentTimeMillis() + "");
			pathAssignedModels = new ArrayList<PathAssignedModel>();
			CreateChatUIHelpModel model = mCreateChatUIRequestHolder.members.get(0);
			try{
				JSONObject pathJsonObject = new JSONObject();
				SessionRSModel mSessionRSModel = null;
				// With both friends set, the existing session is looked up against secondFriend;
				// otherwise it is looked up against firstFriend, with meId and type 0 in both
				// cases.
				if (model.firstFriend != null && model.secondFriend != null)
				{
					mSessionRSModel = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(UniClientFunctionUtil.getSessionId(mContext, 0, mCreateChatUIRequestHolder.meId, null, model.secondFriend));
				}
				else
				{
					mSessionRSModel = ConnectedSqliteHelper.instance(mContext).querySessionRSBySessionId(UniClientFunctionUtil.getSessionId(mContext, 0, mCreateChatUIRequestHolder.meId, null, model.firstFriend));
				}
				// No row found, so a new one-to-one session is built. Its path JSON holds one key,
				// "p0o" mapped to meId, in both branches below. If firstFriend is null, pathMap
				// stays null and keySet() throws NullPointerException, which the catch turns into
				// FLAG_RESPONSE_ERROR.
				if (mSessionRSModel == null)
				{
					mSessionRSModel = new SessionRSModel();
					HashMap<String, String> pathMap = null;
					if (model.firstFriend != null && model.secondFriend != null)
					{
						LogUtil.v(tag, "second friend");
						pathMap = new HashMap<String, String>();
						pathMap.put("p0o", mCreateChatUIRequestHolder.meId);
						mSessionRSModel.otherId = model.secondFriend;
					}
					else if (model.firstFriend != null)
					{
						LogUtil.v(tag, "first friend");
						mSessionRSModel.otherId = model.firstFriend;
						pathMap = createPath(model.firstFriend, true);
					}
					Iterator<String> iterator = pathMap.keySet().iterator();
					while (iterator.hasNext())
					{
						String string = (String) iterator.next();
						LogUtil.v(tag, "s:" + string + " | value:" + pathMap.get(string));
						pathJsonObject.put(string, pathMap.get(string));
					}
					// Type 0 marks a one-to-one session and matches chatType 0 in the response;
					// group rows in requestCreateFakeGroup use type 1.
					mSessionRSModel.type = 0;
					mSessionRSModel.sessionId = markId;
					mSessionRSModel.meId = mCreateChatUIRequestHolder.meId;
					mSessionRSModel.path = pathJsonObject.toString();
					mSessionRSModel.init = 1;
					mSessionRSModel.lastMessageTime = System.currentTimeMillis();
					mSessionRSModel.unreadMessageCount = 0;
					mSessionRSModel.trust = 1;
					ConnectedSqliteHelper.instance(mContext).insertSessionRS(mSessionRSModel);
					mCreateChatUIResponseHolder.meId = mCreateChatUIRequestHolder.meId;
					mCreateChatUIResponseHolder.sessionId = mSessionRSModel.sessionId;
					mCreateChatUIResponseHolder.otherId = mSessionRSModel.otherId;
					mCreateChatUIResponseHolder.chatType = 0;
					mCreateChatUIResponseHolder.setResponseState(CreateChatUIResponseHolder.FLAG_REQUEST_OK);
					mTaskCallBack.callBack(mCreateChatUIResponseHolder);
				}
				else
				{
					// An existing row is reused: its stored sessionId and otherId are returned,
					// and nothing is written.
					LogUtil.v(tag, "second has exist!");
					mCreateChatUIResponseHolder.meId = mCreateChatUIRequestHolder.meId;
					mCreateChatUIResponseHolder.sessionId = mSessionRSModel.sessionId;
					mCreateChatUIResponseHolder.otherId = mSessionRSModel.otherId;
					mCreateChatUIResponseHolder.chatType = 0;
					mCreateChatUIResponseHolder.setResponseState(CreateChatUIResponseHolder.FLAG_REQUEST_OK);
					mTaskCallBack.callBack(mCreateChatUIResponseHolder);
				}
			} catch (Exception e)
			{
				// Any exception in the one-member branch, such as a JSONException from put or the
				// NullPointerException above, is reported as FLAG_RESPONSE_ERROR through the
				// callback instead of propagating.
				e.printStackTrace();
				mCreateChatUIResponseHolder.setResponseState(CreateChatUIResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mCreateChatUIResponseHolder);
			}
		}
		else
		{
			LogUtil.v(tag, "members size > 1");
			pathAssignedModels = new ArrayList<PathAssignedModel>();
			// Each member yields one PathAssignedModel. With both friends, secondFriend is the uid
			// and the map comes from createPath(firstFriend, false). With only firstFriend,
			// firstFriend is the uid. A member without firstFriend still adds a model, with no
			// addUid call and a null map.
			for (CreateChatUIHelpModel helpModel :
				mCreateChatUIRequestHolder.members)
			{
				HashMap<String, String> pathMap = null;
				PathAssignedModel model = new PathAssignedModel();
				if (helpModel.firstFriend != null && helpModel.secondFriend != null)
				{
					pathMap = createPath(helpModel.firstFriend, false);
					model.pMap = pathMap;
					model.addUid(helpModel.secondFriend);
				}
				else if (helpModel.firstFriend != null)
				{
					pathMap = createPath(helpModel.firstFriend, true);
					model.addUid(helpModel.firstFriend);
					model.pMap = pathMap;
				}
				pathAssignedModels.add(model);
			}
			// requestCreateFakeGroup sends the callback itself; run only returns null afterward.
			requestCreateFakeGroup();
		}
		return null;
	}
	
	/**
	 * 构建以当前用户为起点的路径
	 * @param userId
	 * @param status
	 * @return
	 */
	private HashMap<String, String> createPath(String userId, boolean status)
	{
		// The returned map holds a single entry, "p0o" mapped to the request's meId, whatever
		// userId and status are passed.
		HashMap<String, String> pathMap = new HashMap<String, String>();
		pathMap.put("p0o", mCreateChatUIRequestHolder.meId);
		return pathMap;
		
	}
	
	/**
	 * 用临时的fakeChatId在本地创建群聊、会话和成员
	 */
	private void requestCreateFakeGroup()
	{
		LogUtil.v(tag, "requestCreateFakeGroup");
		// Same MD5-of-time scheme as markId. This value is the session's sessionId and the
		// fakeChatId on the chat, the session and every member row.
		String fakeChatId = FunctionUtil.MD5(System.currentTimeMillis() + "");
		final ChatModel chatModel = new ChatModel();
		// chatId stays null, so the session and member rows copy a null chatId and the response's
		// chatId is null; the rows are linked only through fakeChatId.
		chatModel.chatId = null;
		chatModel.type = 1;
		chatModel.owner = mCreateChatUIRequestHolder.meId;
		chatModel.init = 1;
		chatModel.chatId = null;
		chatModel.fakeChatId = fakeChatId;
		ConnectedSqliteHelper.instance(mContext).insertChat(chatModel);
		final SessionRSModel sessionModel = new SessionRSModel();
		sessionModel.init = 1;
		sessionModel.chatId = chatModel.chatId;
		sessionModel.type = 1;
		sessionModel.sessionId = fakeChatId;
		sessionModel.meId = mCreateChatUIRequestHolder.meId;
		// The group session gets stick 2, type 1 and the chat_create_last_message_tip string as
		// its last message.
		sessionModel.stick = 2;
		sessionModel.lastMessageTime = System.currentTimeMillis();
		sessionModel.lastMessage = mContext.getString(R.string.chat_create_last_message_tip);
		sessionModel.unreadMessageCount = 0;
		sessionModel.trust = 1;
		sessionModel.fakeChatId = fakeChatId;
		ConnectedSqliteHelper.instance(mContext).insertSessionRS(sessionModel);
		ArrayList<String> rMembers = new ArrayList<String>();
		// The current user is inserted first, then one row for each uid of each PathAssignedModel
		// in list order. For example, members {first A, second B} and {first C} give uids B and C,
		// so the rows are meId, B, C. No duplicate check is made, so a repeated uid, or one equal
		// to meId, is inserted again.
		MemberModel memberModel = new MemberModel();
		memberModel.chatId = chatModel.chatId;
		memberModel.uid = mCreateChatUIRequestHolder.meId;
		memberModel.status = 0;
		memberModel.fakeChatId = fakeChatId;
		ConnectedSqliteHelper.instance(mContext).insertMember(memberModel);
		for (PathAssignedModel model : pathAssignedModels) {
			for (String uid : model.uids) {
				rMembers.add(uid);
				memberModel = new MemberModel();
				memberModel.chatId = chatModel.chatId;
				memberModel.uid = uid;
				memberModel.status = 0;
				memberModel.fakeChatId = fakeChatId;
				ConnectedSqliteHelper.instance(mContext).insertMember(memberModel);
			}
		}
		// The group response carries chatType 1 from sessionModel.type and leaves otherId unset.
		mCreateChatUIResponseHolder.chatId = chatModel.chatId;
		mCreateChatUIResponseHolder.meId = sessionModel.meId;
		mCreateChatUIResponseHolder.sessionId = sessionModel.sessionId;
		mCreateChatUIResponseHolder.chatType = sessionModel.type;
		mCreateChatUIResponseHolder.setResponseState(CreateChatUIResponseHolder.FLAG_REQUEST_OK);
		mTaskCallBack.callBack(mCreateChatUIResponseHolder);
	}
	
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
		
	}
	
}
