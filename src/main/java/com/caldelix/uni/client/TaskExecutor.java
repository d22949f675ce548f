/*
 * A TaskExecutable bound to a request and its task holder, built by
 * TaskRequestHolder.instanceTaskExecutor. Its run ignores the context and callback and always
 * returns null.
 */
package com.caldelix.uni.client;

import android.content.Context;

import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public class TaskExecutor extends TaskExecutable {
	public TaskExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
	}
	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		ResponseHoldable mResponseHoldable = null;
		return mResponseHoldable;
	}
}
