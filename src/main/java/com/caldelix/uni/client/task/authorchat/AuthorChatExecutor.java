/*
 * Asks the server to authorize the chat of a stored session and, on success, marks that session as
 * trusted in the local database. run looks up the session by id and either fails at once or sends
 * an authorize message keyed by a separate inner service task holder, registering itself to
 * receive the reply. consume matches the reply against that holder, unregisters, updates the
 * session row and calls back. The session loaded in run is shared by requestAuthorChat and
 * consume.
 */
package com.caldelix.uni.client.task.authorchat;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeSendModel;
import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeTaskHolder;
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

public class AuthorChatExecutor extends TaskExecutable
									implements ResultConsumer{
	private final String tag = getClass().getSimpleName();
	private Context mContext;
	private TaskCallBack mTaskCallBack;
	private AuthorChatRequestHolder mAuthorChatRequestHolder;
	/**
	 * Session row loaded in run; its meId and chatId fill the authorize message, and its sessionId
	 * keys the trust update.
	 */
	SessionRSModel session;

	private AuthorizeTaskHolder mAuthorizeTaskHolder;
	private AuthorChatResponseHolder mAuthorChatResponseHolder;
	public AuthorChatExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");

		mContext = context;
		mTaskCallBack = taskCallBack;
		
		mAuthorChatRequestHolder = (AuthorChatRequestHolder)mRequestHoldable;
		
		mAuthorChatResponseHolder = new AuthorChatResponseHolder();
		// The session id is copied from the request into the response whether or not the lookup
		// below succeeds.
		mAuthorChatResponseHolder.sessionId = mAuthorChatRequestHolder.sessionId;
		mAuthorChatResponseHolder.setTaskHolder(mTaskHolder);
		session = ConnectedSqliteHelper.instance(mContext)
				.querySessionRSBySessionId(mAuthorChatRequestHolder.sessionId);
		// A missing session, or a null or empty chat id, reports an error through the callback at
		// once; nothing is sent or registered, and no error code is set.
		if (session == null
				|| session.chatId == null
				|| session.chatId.equalsIgnoreCase("")) {
			mAuthorChatResponseHolder.setResponseState(mAuthorChatResponseHolder.FLAG_RESPONSE_ERROR);
			mTaskCallBack.callBack(mAuthorChatResponseHolder);
		} else {
			requestAuthorChat();
		}
		return null;
	}

	/**
	 * 請求聊天室授權
	 */
	private void requestAuthorChat() {
		LogUtil.v(tag, "requestAuthorChat");
		mAuthorizeTaskHolder = new AuthorizeTaskHolder();
		// Flagged as a service task, unlike the outer AuthorChatTaskHolder, which sets this flag
		// to false.
		mAuthorizeTaskHolder.setServiceTask(true);
		mAuthorizeTaskHolder.buildMark();

		AuthorizeSendModel mSendModel = new AuthorizeSendModel(mAuthorizeTaskHolder);
		mSendModel.setMeId(session.meId, true);
		mSendModel.setChatId(session.chatId, true);

		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);

		ConnectedServiceManager.send(mContext, mAuthorizeTaskHolder, mRequestHolder,
				SendTaskRequestHolder.class);
		
		// Registering against the inner holder is what lets consume receive and recognize the
		// reply.
		ServiceTaskManager.register(this, mAuthorizeTaskHolder);
	}
	
	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		if (responseHoldable.mTaskHolder.equals(mAuthorizeTaskHolder)) {//Service task
			// Any matching reply with an error code ends the task as an error and copies the code
			// into the response.
			if (responseHoldable.errorCode != null) {
				ServiceTaskManager.unregister(this, mAuthorizeTaskHolder);
				mAuthorChatResponseHolder.errorCode = responseHoldable.errorCode;
				mAuthorChatResponseHolder.setResponseState(mAuthorChatResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mAuthorChatResponseHolder);
			}
			else if (responseHoldable instanceof AuthorizeResponseHolder) {
				// On success the session's trust column is set to 1 before the callback; matching
				// replies of other types are ignored and stay registered.
				ServiceTaskManager.unregister(this, mAuthorizeTaskHolder);
				ContentValues values = new ContentValues();
				values.put(SessionRSKey.trust, 1);
				ConnectedSqliteHelper.instance(mContext).updateSessionRS(session.sessionId, values);
				mAuthorChatResponseHolder.setResponseState(mAuthorChatResponseHolder.FLAG_REQUEST_OK);
				mTaskCallBack.callBack(mAuthorChatResponseHolder);
			}
		}
	}
}
