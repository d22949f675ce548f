/*
 * Contract for a receive task that runs with a context and reports results through a callback.
 */
package com.caldelix.uni.client.socket.receive.task;

import android.content.Context;

import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.ResponseHoldable;

/**
 * 接收任务执行
 */

public interface ReceiveRunnable {
	ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack);
}
