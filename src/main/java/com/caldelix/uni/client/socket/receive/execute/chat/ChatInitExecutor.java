/*
 * Dispatches initial-load chat messages: "getUnreadMsg" goes to HistoryChatExecutor and
 * "getChatDetail" to ChatDetailExecutor, and that executor's result is returned.
 */
package com.caldelix.uni.client.socket.receive.execute.chat;

import android.content.Context;

import com.caldelix.uni.client.socket.receive.execute.ReceiveExecutable;
import com.caldelix.uni.client.socket.receive.execute.chat.chatdetail.ChatDetailExecutor;
import com.caldelix.uni.client.socket.receive.execute.chat.historychat.HistoryChatExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class ChatInitExecutor extends ReceiveExecutable {

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		// Any other type, including null, runs nothing and leaves this null as the result.
		ResponseHoldable mResponseHoldable = null;
		if ("getUnreadMsg".equals(mTaskHolder.type)) {
			mResponseHoldable = new HistoryChatExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
		} else if ("getChatDetail".equals(mTaskHolder.type)) {
			mResponseHoldable = new ChatDetailExecutor(mTaskHolder, msg).run(mContext, mTaskCallBack);
		} 
		return mResponseHoldable;
	}
}
