/*
 * Callbacks handed to the transfer objects in StoreManager for start, end, error and progress.
 */
package com.caldelix.uni.utils.store;

public interface StoreListener {
	public void onError(int error);

	public void onStart();

	public void onEnd();
	
	public void onProgress(long transfered, float speed);
}
