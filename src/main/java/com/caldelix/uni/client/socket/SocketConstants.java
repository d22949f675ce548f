/*
 * Process-wide queues and flags shared by the socket threads, each created once in the static
 * block. WbSocketThread drains the send queue and switches SOCKET_KEEP_ALIVE, and
 * ChatMsgConsumerThread checks that flag before it consumes messages.
 */
package com.caldelix.uni.client.socket;

import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketConstants {

	public static LinkedBlockingQueue<SendTaskRequestHolder> SOCKET_SEND_MSG_QUEUE;
	public static LinkedBlockingQueue<String> SOCKET_RECEIVE_MSG_QUEUE;
	
	public static AtomicBoolean SOCKET_KEEP_ALIVE;
	public static AtomicBoolean SOCKET_RECEIVER_KEEP_ALIVE;
	
	static{
		SOCKET_SEND_MSG_QUEUE = new LinkedBlockingQueue<SendTaskRequestHolder>();
		SOCKET_RECEIVE_MSG_QUEUE = new LinkedBlockingQueue<String>();
		// Starts false, so the consumer thread sleeps until WbSocketThread.run sets it true.
		SOCKET_KEEP_ALIVE = new AtomicBoolean(false);
		SOCKET_RECEIVER_KEEP_ALIVE = new AtomicBoolean(false);
	}
}
