/*
 * Callbacks for the start, progress, completion and error of an operation, each tagged with the
 * caller's int flag.
 */
package com.caldelix.uni.listener;

public interface HttpDealListener {
	public void onStart(int flag);
	
	public void onDoing(int flag, long completeSize, int totalSize);
	
	public void onDone(int flag, boolean isSuccess);
	
	public void onError(int flag, int errorCode);
}
