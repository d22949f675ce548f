package com.caldelix.uni.listener;

/**
 * Merges the progress callbacks and the message-send callbacks into one interface that declares
 * nothing of its own.
 */
public interface SendPicDealListener extends HttpDealListener, SendMsgDealListener{
}
