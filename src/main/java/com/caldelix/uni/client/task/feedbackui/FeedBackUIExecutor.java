/*
 * Sends user feedback text to the server and reports the outcome to the UI caller. run stores the
 * context and callback, prepares the UI response, and calls requestFeedBack. requestFeedBack
 * builds a feedback send model under a fresh task holder, sends it through ConnectedServiceManager
 * and registers this executor with ServiceTaskManager. consume then keeps only replies whose task
 * holder equals that stored holder, unregisters, and hands the UI response to the callback in an
 * error or OK state. run must come first, because consume reads the holder, response and callback
 * that it sets.
 */
package com.caldelix.uni.client.task.feedbackui;

import android.content.Context;

import com.caldelix.uni.client.socket.model.action.localUser.feedback.FeedBackResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.feedback.FeedBackSendModel;
import com.caldelix.uni.client.socket.model.action.localUser.feedback.FeedBackTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

public class FeedBackUIExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private FeedBackUIRequestHolder mFeedBackUIRequestHolder;
	private FeedBackUIResponseHolder mFeedBackUIResponseHolder;
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	/**
	 * Task holder of the outgoing feedback request; consume compares each reply's holder against
	 * it with equals.
	 */
	private FeedBackTaskHolder mFeedBackTaskHolder;

	public FeedBackUIExecutor(RequestHoldable mRequestHoldable,
			TaskHolder mTaskHolder) {
		super(mRequestHoldable, mTaskHolder);
	}

	/**
	 * Returns null; the caller gets its result only later, through tc, once consume sees the
	 * matching reply.
	 */
	@Override
	public ResponseHoldable run(Context c, TaskCallBack tc) {
		LogUtil.v(tag, "run");
		mContext = c;
		mTaskCallBack = tc;
		mFeedBackUIRequestHolder = (FeedBackUIRequestHolder) mRequestHoldable;

		mFeedBackUIResponseHolder = new FeedBackUIResponseHolder();
		mFeedBackUIResponseHolder.setTaskHolder(mTaskHolder);
		requestFeedBack(mFeedBackUIRequestHolder.content);
		return null;

	}

	private void requestFeedBack(String content) {
		LogUtil.v(tag, "requestFeedBack");
		mFeedBackTaskHolder = new FeedBackTaskHolder();
		mFeedBackTaskHolder.setServiceTask(true);
		mFeedBackTaskHolder.buildMark();
		FeedBackSendModel mSendModel = new FeedBackSendModel(
				mFeedBackTaskHolder);
		mSendModel.setContent(content, true);
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		// The request carries the UI task's holder, while sending and registration use the
		// feedback holder that replies are matched on.
		mRequestHolder.setTaskHolder(mTaskHolder);
		ConnectedServiceManager.send(mContext, mFeedBackTaskHolder,
				mRequestHolder, FeedBackSendModel.class);
		ServiceTaskManager.register(this, mFeedBackTaskHolder);
	}

	@Override
	public void consume(ResponseHoldable responseHoldable) {
		LogUtil.v(tag, "consume");
		if (responseHoldable.mTaskHolder.equals(mFeedBackTaskHolder)) {
			// A non-null error code wins over the reply type, and it is copied into the UI
			// response so the caller can read it.
			if (responseHoldable.errorCode != null) {
				ServiceTaskManager.unregister(this, mFeedBackTaskHolder);
				mFeedBackUIResponseHolder.errorCode = responseHoldable.errorCode;
				mFeedBackUIResponseHolder
						.setResponseState(FeedBackUIResponseHolder.FLAG_RESPONSE_ERROR);
				mTaskCallBack.callBack(mFeedBackUIResponseHolder);
			} else if (responseHoldable instanceof FeedBackResponseHolder) {
				LogUtil.v(tag, "consume mFeedBackTaskHolder");
				// Both branches unregister before calling back, so the feedback holder is released
				// whichever way the reply ends.
				ServiceTaskManager.unregister(this, mFeedBackTaskHolder);
				mFeedBackUIResponseHolder
						.setResponseState(FeedBackUIResponseHolder.FLAG_REQUEST_OK);
				mTaskCallBack.callBack(mFeedBackUIResponseHolder);
			}
		}
	}
}
