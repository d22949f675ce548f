/*
 * Callbacks for the start, progress, end and error code of a transfer.
 */
package com.prinolix.utils.store;

public interface StoreListener {

	void onStart();

	void onProgress(long current, float percent);

	void onEnd();

	public void onError(int error);
}
