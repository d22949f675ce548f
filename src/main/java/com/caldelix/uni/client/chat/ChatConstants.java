/*
 * Keeps one process-wide, unbounded, thread-safe queue of chat message strings, shared through a
 * static field.
 */
package com.caldelix.uni.client.chat;

import java.util.concurrent.LinkedBlockingQueue;

public class ChatConstants {
	public static LinkedBlockingQueue<String> SOCKET_CHAT_MSG_QUEUE = new LinkedBlockingQueue<String>();
}
