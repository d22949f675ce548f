/*
 * Changes one chat's notice, name or profile image on the server and then mirrors the change
 * locally. run loads the session row by sessionId and dispatches on the request type. For notice
 * and name, it sends an UpdateChatSendModel with meId, chatId, type and value, and registers with
 * ServiceTaskManager for the reply. consume matches the reply by task holder and unregisters. It
 * then writes the value into the matching ChatKey column, inserts a system message into the
 * session and reports through the callback.
 */
package com.caldelix.uni.client.task.updatechatui;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.update.UpdateChatResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.update.UpdateChatSendModel;
import com.caldelix.uni.client.socket.model.action.chat.update.UpdateChatTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.table.ChatKey;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

/**
 * 更新某个聊天信息任务执行
 * 
 */
public class UpdateChatUIExecutor extends TaskExecutable implements
		ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private Context mContext;
	private TaskCallBack mTaskCallBack;

	private UpdateChatTaskHolder mUpdateChatTaskHolder;
	private UpdateChatUIRequestHolder mUpdateChatUIRequestHolder;
	private UpdateChatUIResponseHolder mUpdateChatUIResponseHolder;

	/**
	 * Loaded in run; its meId and chatId go into the request, and its chatId, sessionId and meId
	 * are reused in consume, so it must stay set between the two.
	 */
	private SessionRSModel session = null;

	public UpdateChatUIExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = taskCallBack;

		mUpdateChatUIRequestHolder = (UpdateChatUIRequestHolder) mRequestHoldable;
		session = ConnectedSqliteHelper.instance(mContext)
				.querySessionRSBySessionId(mUpdateChatUIRequestHolder.sessionId);
		mUpdateChatUIResponseHolder = new UpdateChatUIResponseHolder();
		// Attaches the caller's task holder so the callback routes to the original UI task.
		mUpdateChatUIResponseHolder.setTaskHolder(mTaskHolder);
		// 1: notice, 2: name, 3: profile image
		switch (mUpdateChatUIRequestHolder.type) {
		// Notice and name changes go straight to the server with the new value; a type other than
		// 1, 2 or 3 leaves run without sending anything or calling back.
		case 1:
		case 2:
			requestUpdateChatUI();
			break;
		// A profile image change is routed to requestHttpUpyunPic instead of the direct update.
		case 3:
			//TODO 更新群头像，先上传图片，然后发送更新
			requestHttpUpyunPic();
			break;
		}
		return null;
	}
	
	private void requestHttpUpyunPic(){
		LogUtil.v(tag, "requestHttpUpyunPic");
	}

	private void requestUpdateChatUI() {
		LogUtil.v(tag, "requestUpdateChatUI");
		// A new service-task holder for each request; consume compares replies against it with
		// equals.
		mUpdateChatTaskHolder = new UpdateChatTaskHolder();
		mUpdateChatTaskHolder.setServiceTask(true);
		mUpdateChatTaskHolder.buildMark();
		UpdateChatSendModel mSendModel = new UpdateChatSendModel(
				mUpdateChatTaskHolder);
		mSendModel.setMeId(session.meId, true);
		mSendModel.setChatId(session.chatId, true);
		mSendModel.setType(mUpdateChatUIRequestHolder.type, true);
		mSendModel.setValue(mUpdateChatUIRequestHolder.value, true);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The message is sent under the inner holder, while the request holder carries the outer
		// task holder.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mUpdateChatTaskHolder,
				mRequestHolder, UpdateChatSendModel.class);
		// Registering as a ResultConsumer routes the server reply for this holder to consume.
		ServiceTaskManager.register(this, mUpdateChatTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		// Replies belonging to other tasks are ignored.
		if (responseHoldable.mTaskHolder.equals(mUpdateChatTaskHolder)) {
			// On a server error, nothing local changes; the error code is copied to the UI
			// response.
			if (responseHoldable.errorCode != null) {
				ServiceTaskManager.unregister(this,
						(UpdateChatTaskHolder) mUpdateChatTaskHolder);
				mUpdateChatUIResponseHolder
						.setErrorCode(responseHoldable.errorCode);
				mUpdateChatUIResponseHolder
						.setResponseState(UpdateChatUIResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mUpdateChatUIResponseHolder);
			} else {
				// A reply of another type without an error code is ignored, and the executor stays
				// registered.
				if (responseHoldable instanceof UpdateChatResponseHolder) {
					ServiceTaskManager
							.unregister(
									this,
									(UpdateChatTaskHolder) mUpdateChatTaskHolder);

					UpdateChatResponseHolder h = (UpdateChatResponseHolder) responseHoldable;
					if (h.errorCode == null) {
						switch (mUpdateChatUIRequestHolder.type) {
						case 1:
							// Stores the new notice for session.chatId, then adds a system message
							// made of the localized notice-change text followed by the value, e.g.
							// that text plus "Meeting at 3".
							ContentValues values1 = new ContentValues();
							values1.put(ChatKey.notice,
									mUpdateChatUIRequestHolder.value);
							ConnectedSqliteHelper.instance(mContext)
									.updateChat(session.chatId, values1);

							ChatFunctionUtil
									.insertLastSystemMessage(
											mContext,
											session.sessionId,
											session.meId,
											new StringBuilder(
													mContext.getString(R.string.chat_system_msg_change_notice))
													.append(mUpdateChatUIRequestHolder.value)
													.toString());
							break;
						case 2:
							// Same pattern for the chat name, writing ChatKey.name and using the
							// group-name-change text as the message prefix.
							ContentValues values = new ContentValues();
							values.put(ChatKey.name,
									mUpdateChatUIRequestHolder.value);
							ConnectedSqliteHelper.instance(mContext)
									.updateChat(session.chatId, values);

							ChatFunctionUtil
									.insertLastSystemMessage(
											mContext,
											session.sessionId,
											session.meId,
											new StringBuilder(
													mContext.getString(R.string.chat_system_msg_change_groupname))
													.append(mUpdateChatUIRequestHolder.value)
													.toString());
							break;
						case 3:
							// For the profile image, the message is the fixed image-change text
							// with no value appended.
							ContentValues values2 = new ContentValues();
							values2.put(ChatKey.profile,
									mUpdateChatUIRequestHolder.value);
							ConnectedSqliteHelper.instance(mContext)
									.updateChat(session.chatId, values2);
							
							ChatFunctionUtil.insertLastSystemMessage(mContext,
									session.sessionId, session.meId, mContext.getString(R.string.chat_system_msg_change_group_img));
							break;
						}
						// Success is reported only after the local row and system message are
						// written.
						mUpdateChatUIResponseHolder
								.setResponseState(UpdateChatUIResponseHolder.FLAG_REQUEST_OK);
					}else{
						mUpdateChatUIResponseHolder
								.setResponseState(UpdateChatUIResponseHolder.FLAG_RESPONSE_ERROR);
					}
					// A single callback carries either outcome for this reply type.
					mTaskCallBack.callBack(mUpdateChatUIResponseHolder);
				}
			}
		}
	}
}
