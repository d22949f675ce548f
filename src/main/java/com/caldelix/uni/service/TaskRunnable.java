/*
 * A task's run method, given a context and the callback for its result.
 */
package com.caldelix.uni.service;

import android.content.Context;

import com.caldelix.uni.service.holder.ResponseHoldable;

public interface TaskRunnable {
	/**
	 * 任务开始执行接口
	 *
	 */
	public ResponseHoldable run(Context context, TaskCallBack mTaskCallBack);
}
