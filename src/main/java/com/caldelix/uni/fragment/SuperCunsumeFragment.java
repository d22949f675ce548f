/*
 * Abstract fragment base that takes responses from ClientTaskManager as a ResultConsumer.
 * Subclasses subscribe to task holders through register and unregister and handle each response in
 * consumeSync. onDestroy removes the fragment from the manager's consumers, so it does not stay
 * registered after destruction.
 */
package com.caldelix.uni.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

/**
 * 接收响应结果的Fragment基类。
 *
 */
@SuppressLint("HandlerLeak")
public abstract class SuperCunsumeFragment extends Fragment implements
		ResultConsumer {

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}
	
	@Override
	public void onDestroy() {
		ClientTaskManager.removeResultConsumer(this);
		super.onDestroy();
	}

	@Override
	public void consume(ResponseHoldable response) {
		// Each response goes to consumeSync; the returned flag changes nothing here, and this
		// class never calls consumeAsync itself.
		if (consumeSync(response)) {
		}
	}

	/**
	 * 同步消费响应对象。
	 * 
	 * @param response
	 *            响应对象
	 * @return 是否已消费
	 */
	protected abstract boolean consumeSync(ResponseHoldable response);

	/**
	 * 异步消费响应对象。
	 * 
	 * @param response
	 *            响应对象
	 */
	protected abstract void consumeAsync(ResponseHoldable response);

	/**
	 * 把当前Fragment注册到关注的taskHolder中。
	 * 
	 * @param taskHolder
	 * @return
	 */
	protected boolean register(TaskHolder taskHolder) {
		return ClientTaskManager.register(this, taskHolder);
	}

	protected boolean unregister(TaskHolder taskHolder) {
		return ClientTaskManager.unregister(this, taskHolder);
	}
}
