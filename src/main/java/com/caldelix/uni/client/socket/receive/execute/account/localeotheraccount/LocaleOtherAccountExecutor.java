/*
 * Turns a received message for another locale's accounts into a response. run parses the stored
 * message text with LocaleOtherAccountParser and marks the task holder as a service task. It
 * attaches the task holder to the parsed holder, sets the receive-success state and passes the
 * holder to the callback. Results go only through the callback, and run returns null.
 */
package com.caldelix.uni.client.socket.receive.execute.account.localeotheraccount;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.account.localeaccount.LocaleAccountReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.ReceiveTaskResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class LocaleOtherAccountExecutor extends ReceiveExecutable {
	private final String tag = this.getClass().getSimpleName();

	public LocaleOtherAccountExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// sync is set to 1, as in FriendsAccountExecutor.
		this.sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			LocaleAccountReceiveResponseHolder mResponseHolder = new LocaleOtherAccountParser()
					.parse(msg);
			// The flag is set before the holder goes to the callback, so the receiver sees it as a
			// service task.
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
