/*
 * Records a session's stick value in the local database and reports it back. run casts the request
 * holder, copies sessionId and stick into a new response, writes stick into that session's row
 * through the shared ConnectedSqliteHelper, marks the response OK and hands it to the
 * TaskCallBack. run returns null, so the result reaches the caller only through the callback;
 * consume only logs.
 */
package com.caldelix.uni.client.task.chatstick;

import android.content.ContentValues;
import android.content.Context;

import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.table.SessionRSKey;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class ChatStickExecutor extends TaskExecutable implements ResultConsumer {
	
	private final String tag = getClass().getSimpleName();
	
	private ChatStickRequestHolder mChatStickRequestHolder = null;
	
	private ChatStickResponseHolder mChatStickResponseHolder = null;
	
	private Context mContext = null;
	
	private TaskCallBack mTaskCallBack = null;
	
	public ChatStickExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack taskCallBack) {
		LogUtil.v(tag, "run");
		this.mContext = context;
		this.mTaskCallBack = taskCallBack;
		// The cast throws ClassCastException for any other request type;
		// ChatStickRequestHolder.instanceTaskExecutor passes itself here, so that pairing holds.
		mChatStickRequestHolder = (ChatStickRequestHolder) mRequestHoldable;
		mChatStickResponseHolder = new ChatStickResponseHolder();
		mChatStickResponseHolder.sessionId = mChatStickRequestHolder.sessionId;
		mChatStickResponseHolder.stick = mChatStickRequestHolder.stick;
		mChatStickResponseHolder.setTaskHolder(mTaskHolder);
		ContentValues values = new ContentValues();
		values.put(SessionRSKey.stick, mChatStickRequestHolder.stick);
		// If updateSessionRS throws, run exits before the callback below, so the caller gets no
		// response at all.
		ConnectedSqliteHelper.instance(context).updateSessionRS(mChatStickRequestHolder.sessionId, values);
		// The state becomes OK once the update call returns; nothing from the update is inspected
		// here.
		mChatStickResponseHolder.setResponseState(ChatStickResponseHolder.FLAG_REQUEST_OK);
		mTaskCallBack.callBack(mChatStickResponseHolder);
		return null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");
	}

}
