/*
 * Handles a received create-chat message. run parses the raw text with CreateChatParser, attaches
 * the task holder given at construction and hands the result to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.create;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.create.CreateChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class CreateChatExecutor extends ReceiveExecutable {
	private final String tag = getClass().getSimpleName();
	public CreateChatExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		this.sync = 1;
	}
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			CreateChatParser parser = new CreateChatParser();
			CreateChatReceiveResponseHolder mResponseHolder = parser.parse(msg);
			mResponseHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
