/*
 * Starts chatting in two sequential socket round trips: first a history-message request for the
 * ids of the user's own SNS accounts, then a chat message option request whose reply ends the task
 * through the callback. Each request gets a fresh task holder registered with ServiceTaskManager,
 * so replies reach consume(), which tells them apart by comparing against the stored history and
 * option holders. On a history reply it processes each message, refreshes sessions, broadcasts UI
 * updates and fetches chat info where needed. An error code on either reply ends the task with
 * FLAG_RESPONSE_ERROR.
 */
package com.caldelix.uni.client.task.startchat;

import android.content.Context;

import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionSendModel;
import com.caldelix.uni.client.socket.model.action.setting.chatmsgoption.ChatMsgOptionTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoTaskHolder;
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
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

/**
 * 开始聊天
 * 
 */
public class StartChatExecutor extends TaskExecutable implements ResultConsumer{
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Saved by run() because consume() runs later and needs the context for sends and broadcasts
	 * and the callback for the final result.
	 */
	private Context mContext;
	private TaskCallBack mTaskCallBack;
	private ArrayList<SnsUserModel> myUsers;
	private ArrayList<String> uids;
	/**
	 * Identity of the outstanding option request; consume() matches replies to it with equals, and
	 * it stays null until the history step is done.
	 */
	private ChatMsgOptionTaskHolder mChatMsgOptionTaskHolder;
	@SuppressWarnings("unused")
	private StartChatRequestHolder mStartChatRequestHolder;
	/**
	 * One result object reused for every outcome, carrying the task holder this executor was
	 * created with.
	 */
	private StartChatResponseHolder mStartChatResponseHolder;
	/**
	 * Identity of the outstanding history request, matched against incoming replies in consume().
	 */
	private HistoryChatTaskHolder mHistoryChatTaskHolder;
	
	public StartChatExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}



	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		LogUtil.v(tag, "run");
		this.mContext = mContext;
		this.mTaskCallBack = mTaskCallBack;
		
		mStartChatResponseHolder = new StartChatResponseHolder();
		mStartChatResponseHolder.setTaskHolder(mTaskHolder);
		
		// With no local SNS users the id list stays empty and the history request is still sent
		// with it.
		myUsers = ConnectedSqliteHelper.instance(mContext).queryMySnsUsers();
		uids = new ArrayList<String>();
		for (SnsUserModel user : myUsers) {
			uids.add(user.userId);
		}
		
		requestHistoryChat();
		// The real result is delivered later through mTaskCallBack from consume().
		return null;
	}

	private void requestHistoryChat() {
		LogUtil.v(tag, "requestHistoryChat");
		mHistoryChatTaskHolder = new HistoryChatTaskHolder();
		mHistoryChatTaskHolder.setServiceTask(true);
		// Marks the history request with the current time in milliseconds before buildMark(); the
		// option request calls buildMark() without setting a mark.
		mHistoryChatTaskHolder.setMark("" + System.currentTimeMillis());
		mHistoryChatTaskHolder.buildMark();
		HistoryChatSendModel mSendModel = new HistoryChatSendModel(mHistoryChatTaskHolder);
		mSendModel.setOtherIds(uids, true);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The outgoing request carries this executor's own task holder, while the history holder
		// is what send() and register() use for matching the reply.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mHistoryChatTaskHolder, mRequestHolder,HistoryChatSendModel.class);
		// Registration routes replies for this holder to consume(); each handled branch there
		// unregisters it.
		ServiceTaskManager.register(this, mHistoryChatTaskHolder);
	}

	private void requestPushChat() {
		LogUtil.v(tag, "requestPushChat");
		mChatMsgOptionTaskHolder = new ChatMsgOptionTaskHolder();
		mChatMsgOptionTaskHolder.setServiceTask(true);
		mChatMsgOptionTaskHolder.buildMark();
		ChatMsgOptionSendModel mSendModel = new ChatMsgOptionSendModel(mChatMsgOptionTaskHolder);
		mSendModel.setOption(true, true);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mChatMsgOptionTaskHolder, mRequestHolder,ChatMsgOptionSendModel.class);
		ServiceTaskManager.register(this, mChatMsgOptionTaskHolder);
	}
	
	/**
	 * The chat info holder is not registered, so this executor does not wait on its reply.
	 */
	private void requestGetChatInfo(ArrayList<String> chatInfoNeeds) {
		LogUtil.v(tag, "requestGetChatInfo");
		GetChatInfoTaskHolder mGetChatInfoTaskHolder = new GetChatInfoTaskHolder();
		mGetChatInfoTaskHolder.setServiceTask(true);
		mGetChatInfoTaskHolder.buildMark();
		GetChatInfoRequestHolder mRequestHolder = new GetChatInfoRequestHolder();
		mRequestHolder.chatIds = chatInfoNeeds;
		mRequestHolder.status = 1;
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mGetChatInfoTaskHolder, mRequestHolder,GetChatInfoRequestHolder.class);
	}
	
	/**
	 * Also not registered; unlike the other requests, the request holder carries the new
	 * UpdateSessionsTaskHolder rather than this executor's holder.
	 */
	private void updateSessions() {
		LogUtil.v(tag, "updateSessions");
		UpdateSessionsTaskHolder mUpdateSessionsTaskHolder = new UpdateSessionsTaskHolder();
		mUpdateSessionsTaskHolder.setServiceTask(true);
		mUpdateSessionsTaskHolder.buildMark();
		UpdateSessionsRequestHolder mRequestHolder = new UpdateSessionsRequestHolder();
		mRequestHolder.setTaskHolder(mUpdateSessionsTaskHolder);
		ConnectedServiceManager.send(mContext, mUpdateSessionsTaskHolder, mRequestHolder,GetChatInfoRequestHolder.class);
	}
	
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
		// A reply matching neither stored holder is ignored.
		if (holder.mTaskHolder.equals(mHistoryChatTaskHolder)) {
			if (holder.errorCode != null) {
				ServiceTaskManager.unregister(this, mHistoryChatTaskHolder);
				mStartChatResponseHolder.errorCode = holder.errorCode;
				mStartChatResponseHolder.setResponseState(StartChatResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mStartChatResponseHolder);
			} else if (holder instanceof HistoryChatReceiveResponseHolder) {
				ServiceTaskManager.unregister(this, mHistoryChatTaskHolder);
				// A history reply flagged FLAG_RESPONSE_ERROR does not end the task; processing is
				// skipped and the option request follows.
				if (holder.errorCode != null || holder.responseState == StartChatResponseHolder.FLAG_RESPONSE_ERROR) {
					requestPushChat();
					return;
				}
				HistoryChatReceiveResponseHolder model = (HistoryChatReceiveResponseHolder) holder;
				// 需要重新获取chatInfo的会话
				ArrayList<String> chatInfoNeeds = new ArrayList<String>();
				for (MsgFromServiceModel msgByS : model.msgBySs) {
					// Ids are added per message, so messages in chats A, A and B that all return
					// true give [A, A, B], duplicates kept.
					if (ChatFunctionUtil.process(msgByS, mContext)) {
						chatInfoNeeds.add(msgByS.chatId);
					}
				}
				
				//更新session
				updateSessions();
				// 告诉刷新界面
				ChatFunctionUtil.sendBroadcastWithChat(mContext, UtilsConstants.BROADCAST_CHAT_ACTION_TYPE_NEW_MSG, null, null);
				ChatFunctionUtil.sendBroadcastWithChat(mContext, UtilsConstants.BROADCAST_CHAT_ACTION_TYPE_UPDATE_SESSION, null, null);
				// Chat info is requested only when at least one message asked for it; the option
				// request follows either way.
				if (chatInfoNeeds != null && chatInfoNeeds.size() > 0) {
					requestGetChatInfo(chatInfoNeeds);
				}
				requestPushChat();
				return;
			}
		} else if (holder.mTaskHolder.equals(mChatMsgOptionTaskHolder)) {
			// An error code on the option reply ends the task as an error, as for history.
			if (holder.errorCode != null) {
				ServiceTaskManager.unregister(this, mChatMsgOptionTaskHolder);
				mStartChatResponseHolder.errorCode = holder.errorCode;
				mStartChatResponseHolder.setResponseState(StartChatResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mStartChatResponseHolder);
			} else if (holder instanceof ChatMsgOptionReceiveResponseHolder) {
				ServiceTaskManager.unregister(this, mChatMsgOptionTaskHolder);
				ChatMsgOptionReceiveResponseHolder model = (ChatMsgOptionReceiveResponseHolder) holder;
				// Any state other than FLAG_REQUEST_OK counts as failure.
				if (model.responseState == ChatMsgOptionReceiveResponseHolder.FLAG_REQUEST_OK) {
					mStartChatResponseHolder.setResponseState(StartChatResponseHolder.FLAG_REQUEST_OK);
				} else {
					mStartChatResponseHolder.setResponseState(StartChatResponseHolder.FLAG_RESPONSE_ERROR);
				}
				// Normal end of the task; by now both request holders have been unregistered.
				mTaskCallBack.callBack(mStartChatResponseHolder);
			}
		}
	}

}
