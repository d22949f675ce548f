/*
 * Hands ownership of a chat to another user and reports the outcome asynchronously. run stores the
 * context and callback, creates the UI response holder, then sends an assign-owner message keyed
 * by a separate inner service task holder and registers itself as a consumer for that holder.
 * consume matches replies against the inner holder and unregisters. On success it writes the new
 * owner into the local chat row and inserts a system message, then invokes the callback. run must
 * come before consume, because consume relies on the fields run sets.
 */
package com.caldelix.uni.client.task.assignownerui;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.R;
import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerResponseHolder;
import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerSendModel;
import com.caldelix.uni.client.socket.model.action.chat.assign.AssignOwnerTaskHolder;
import com.caldelix.uni.client.socket.model.action.chat.leave.LeaveChatSendModel;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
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

public class AssignOwnerUIExecutor extends TaskExecutable
									implements ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private Context mContext;
	private TaskCallBack mTaskCallBack;
	private AssignOwnerUIRequestHolder mAssignOwnerUIRequestHolder;
	
	/**
	 * Inner task holder that keys the outgoing message and identifies its reply in consume; it is
	 * distinct from mTaskHolder, which identifies the UI-level task.
	 */
	private AssignOwnerTaskHolder mAssignOwnerTaskHolder;
	private AssignOwnerUIResponseHolder mAssignOwnerUIResponseHolder;
	public AssignOwnerUIExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	/**
	 * Always returns null: the result reaches the caller only through mTaskCallBack, once consume
	 * handles a matching reply.
	 */
	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		mContext = context;
		mTaskCallBack = taskCallBack;
		
		mAssignOwnerUIRequestHolder = (AssignOwnerUIRequestHolder)mRequestHoldable;
		
		mAssignOwnerUIResponseHolder = new AssignOwnerUIResponseHolder();
		// Carries the outer UI task holder, not the inner one, so the reported result is tied to
		// the task that started this run.
		mAssignOwnerUIResponseHolder.setTaskHolder(mTaskHolder);
		
		requestAssignOwner();
		return null;
	}

	
	
	/**
	 * 請求指派聊天室擁有者
	 */
	private void requestAssignOwner() {
		LogUtil.v(tag, "requestLeaveChat");
		mAssignOwnerTaskHolder = new AssignOwnerTaskHolder();
		// The inner holder is flagged as a service task, whereas the outer UI task holder sets
		// this flag to false.
		mAssignOwnerTaskHolder.setServiceTask(true);
		mAssignOwnerTaskHolder.buildMark();

		AssignOwnerSendModel mSendModel = new AssignOwnerSendModel(mAssignOwnerTaskHolder);
		mSendModel.setMeId(mAssignOwnerUIRequestHolder.meId, true);
		mSendModel.setOtherId(mAssignOwnerUIRequestHolder.otherId, true);
		mSendModel.setChatId(mAssignOwnerUIRequestHolder.chatId, true);

		// The send request carries the outer task holder, while the inner holder is passed
		// separately to send as the message's own task.
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mTaskHolder);

		ConnectedServiceManager.send(mContext, mAssignOwnerTaskHolder, mRequestHolder,
				LeaveChatSendModel.class);

		// Registration comes after the send and uses the inner holder, which is the only holder
		// consume accepts replies for.
		ServiceTaskManager.register(this, mAssignOwnerTaskHolder);
	}
	
	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		if (responseHoldable.mTaskHolder.equals(mAssignOwnerTaskHolder)) {//Service task
			// Replies for other task holders fall through untouched. Any matching reply with an
			// error code ends the task as an error and copies that code into the UI response.
			if (responseHoldable.errorCode != null) {
				ServiceTaskManager.unregister(this, mAssignOwnerTaskHolder);
				mAssignOwnerUIResponseHolder.errorCode = responseHoldable.errorCode;
				mAssignOwnerUIResponseHolder.setResponseState(mAssignOwnerUIResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mAssignOwnerUIResponseHolder);
			}
			else if (responseHoldable instanceof AssignOwnerResponseHolder) {
				// Both terminal branches unregister, which stops further deliveries; a matching
				// reply that is neither an error nor an AssignOwnerResponseHolder leaves the
				// registration in place.
				ServiceTaskManager.unregister(this, mAssignOwnerTaskHolder);
				AssignOwnerResponseHolder model = (AssignOwnerResponseHolder) responseHoldable;
				if (model.errorCode == null) {
					// The local chat row changes only after the server's reply is accepted, with
					// its owner column set to the other user's id.
					ContentValues values = new ContentValues();
					values.put(ChatKey.owner, mAssignOwnerUIRequestHolder.otherId);
					ConnectedSqliteHelper.instance(mContext).updateChat(mAssignOwnerUIRequestHolder.chatId, values);
					// The system message is inserted before the callback, so it already exists
					// when the caller handles the OK state.
					insertSystem();
					mAssignOwnerUIResponseHolder.setResponseState(mAssignOwnerUIResponseHolder.FLAG_REQUEST_OK);
				} else {
					mAssignOwnerUIResponseHolder.setResponseState(mAssignOwnerUIResponseHolder.FLAG_RESPONSE_ERROR);
				}
				mTaskCallBack.callBack(mAssignOwnerUIResponseHolder);
			}
		}
	}

	/**
	 * Adds a chat system message made of the localized owner-change text directly followed by the
	 * new owner's user name. If that user is not in the local user table, no message is inserted
	 * and the task still reports OK.
	 */
	private void insertSystem() {
		SnsUserModel user = ConnectedSqliteHelper.instance(mContext).querySnsUserByUserId(mAssignOwnerUIRequestHolder.otherId);
		if (user != null) {
			String otherName = user.userName;
			String sessionId = UniClientFunctionUtil.getSessionId(mContext, 1, mAssignOwnerUIRequestHolder.meId, mAssignOwnerUIRequestHolder.chatId, null);
			ChatFunctionUtil.insertLastSystemMessage(this.mContext, 
					sessionId, 
					mAssignOwnerUIRequestHolder.meId, 
					this.mContext.getString(R.string.chat_system_msg_change_owner)+otherName);
		}
	}
}
