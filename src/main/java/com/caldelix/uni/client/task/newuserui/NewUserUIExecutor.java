package com.caldelix.uni.client.task.newuserui;

import android.content.Context;

import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.LogUtil;

/**
 * Executor created by NewUserUIRequestHolder. It also implements ResultConsumer, so results can be
 * delivered to consume().
 */
public class NewUserUIExecutor extends TaskExecutable implements ResultConsumer {
	private final String tag = getClass().getSimpleName();
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private NewUserUIRequestHolder mNewUserUIRequestHolder;
	private NewUserUIResponseHolder mNewUserUIResponseHolder;

	public NewUserUIExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {

		return null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(tag, "consume");

	}

}
