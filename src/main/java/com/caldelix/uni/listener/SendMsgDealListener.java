package com.caldelix.uni.listener;

/**
 * Callbacks for the start, completion and failure of sending a message, keyed by message ID.
 */
public interface SendMsgDealListener {

	public void onSendStart(int msgID);
	
	public void onSendDone(int msgID);
	
	public void onSendError(int msgID, int errorCode);
}
