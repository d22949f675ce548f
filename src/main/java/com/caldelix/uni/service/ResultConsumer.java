/*
 * Receives each response that ServiceTaskManager dispatches for a holder it registered under.
 */
package com.caldelix.uni.service;

import com.caldelix.uni.service.holder.ResponseHoldable;

public interface ResultConsumer {
	public void consume(ResponseHoldable msg);
}
