/*
 * Handles the reply to adding chat members: run parses msg into a ChatAddMemberResponseHolder,
 * attaches the task holder this executor was built with, and delivers it through the callback,
 * returning null in every case.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.add;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.add.ChatAddMemberResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class ChatAddMemberExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public ChatAddMemberExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// Assigned after super(...), so this value of the inherited sync field replaces any value
		// the base constructor gave it.
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			ChatAddMemberResponseHolder mResponseHolder = new ChatAddMemberParser().parse(msg);
			// The holder already carries mTaskHolder by the time the callback reads it.
			mResponseHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			// On malformed or incomplete JSON the callback is skipped and only the stack trace is
			// printed.
			e.printStackTrace();
		}
		return null;
	}

}
