/*
 * Handles the reply to an authorize action: run parses msg into an AuthorizeResponseHolder,
 * attaches the task holder, and hands it to the callback, returning null whether or not parsing
 * succeeded.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.authorize;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.authorize.AuthorizeResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class AuthorizeExecutor extends ReceiveExecutable {

	private final String tag = getClass().getSimpleName();

	public AuthorizeExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		// Because this follows super(...), the inherited sync field ends up as this value
		// regardless of the base constructor.
		sync = 1;
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			AuthorizeResponseHolder mResponseHolder = new AuthorizeParser().parse(msg);
			// The task holder is attached first so it is present when the callback receives the
			// holder.
			mResponseHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			// When parsing throws, no callback happens and the stack trace is just printed.
			e.printStackTrace();
		}
		return null;
	}

}
