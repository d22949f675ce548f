package com.caldelix.uni.client.socket.receive.execute.chat.historychat;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.chat.historychat.HistoryChatReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;

/**
 * Unlike the other chat executors, a parse failure still reaches the callback, as a new holder
 * with response state FLAG_RESPONSE_ERROR. No task holder is attached on either path.
 */
public class HistoryChatExecutor extends ReceiveExecutable {
	private final String tag = getClass().getSimpleName();
	public HistoryChatExecutor(TaskHolder mTaskHolder, String msg) {
		super(mTaskHolder, msg);
		this.sync = 1;
	}
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		try {
			HistoryChatParser parser = new HistoryChatParser();
			// The Context is passed on because session ids are resolved while parsing.
			HistoryChatReceiveResponseHolder mResponseHolder = parser.parse(msg, mContext);
			mTaskCallBack.callBack(mResponseHolder);
		} catch (JSONException e) {
			e.printStackTrace();
			HistoryChatReceiveResponseHolder mResponseHolder = new HistoryChatReceiveResponseHolder();
			mResponseHolder.setResponseState(HistoryChatReceiveResponseHolder.FLAG_RESPONSE_ERROR);
			mTaskCallBack.callBack(mResponseHolder);
		}
		return null;
	}
	
}
