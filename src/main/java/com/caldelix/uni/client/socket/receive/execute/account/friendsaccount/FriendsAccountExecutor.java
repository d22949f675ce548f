/*
 * Turns a received socket message into a friends-account response. run parses the stored message
 * text with FriendsAccountParser, marks the task holder as a service task and attaches it to the
 * parsed holder. It then sets the receive-success state and hands the holder to the callback.
 * Results reach the caller only through the callback, and run itself returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.account.friendsaccount;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.friendsaccount.FriendsAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.ReceiveTaskResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class FriendsAccountExecutor extends ReceiveExecutable {
	private final String tag = this.getClass().getSimpleName();

	public FriendsAccountExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// sync is set to 1 here, while TokenInfosExecutor keeps the inherited value.
		this.sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			FriendsAccountReceiveResponseHolder mResponseHolder = new FriendsAccountParser()
					.parse(msg);
			// The flag is set before the holder is attached, so the callback receives a task
			// holder already marked as a service task.
			mTaskHolder.setServiceTask(true);
			mResponseHolder.setTaskHolder(mTaskHolder);
			mResponseHolder.setResponseState(ReceiveTaskResponseHolder.STATE_SOCKET_RECEIVE_SUCCESS);
			mResponseHolder.setResponseState(ReceiveTaskResponseHolder.STATE_SOCKET_RECEIVE_SUCCESS);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
