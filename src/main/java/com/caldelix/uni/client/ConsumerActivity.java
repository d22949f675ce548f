/*
 * An Android activity that acts as a result consumer: it registers itself for tasks through
 * ClientTaskManager and is removed from every task when destroyed. Each response goes to
 * consumeSync first, and consumeAsync runs on a new thread only when consumeSync returns false.
 */
package com.caldelix.uni.client;

import android.app.Activity;
import android.os.Bundle;

import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;

public abstract class ConsumerActivity extends Activity implements ResultConsumer{
	public final String tag = getClass().getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		// Unregistering before teardown keeps later responses from reaching a destroyed activity.
		ClientTaskManager.removeResultConsumer(this);
		super.onDestroy();
	}
	protected abstract boolean consumeSync(final ResponseHoldable holder);
	protected abstract void consumeAsync(final ResponseHoldable holder);
	@Override
	public void consume(final ResponseHoldable holder) {
		if(consumeSync(holder)) return;
		Thread consumerThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				consumeAsync(holder);
			}
		});
		consumerThread.start();
	}

	protected boolean register(TaskHolder mTaskHolder) {	
		return ClientTaskManager.register(this, mTaskHolder);
	}
	
	protected boolean unregister(TaskHolder mTaskHolder) {
		return ClientTaskManager.unregister(this, mTaskHolder);
	}
}
