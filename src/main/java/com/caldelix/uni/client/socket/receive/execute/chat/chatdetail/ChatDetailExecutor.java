/*
 * Handles a received chat-detail message. run parses the raw text with ChatDetailParser, attaches
 * the task holder given at construction to the result and passes that holder to the callback.
 */
package com.caldelix.uni.client.socket.receive.execute.chat.chatdetail;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

public class ChatDetailExecutor extends ReceiveExecutable {
	private final String tag = getClass().getSimpleName();
	public ChatDetailExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		this.sync = 1;
	}
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			ChatDetailParser parser = new ChatDetailParser();
			ChatDetailReceiveResponseHolder mResponseHolder = parser.parse(msg);
			mResponseHolder.setTaskHolder(mTaskHolder);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			// On malformed JSON only the stack trace is printed and the callback is never invoked.
			// run returns null on both paths.
			e.printStackTrace();
		}
		return null;
	}
	
}
