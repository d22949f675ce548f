/*
 * JSON key names that ShieldChatSendModel uses for the other party's id and the chat id.
 */
package com.caldelix.uni.client.socket.model.action.chat.shield;

public class ShieldChatModelKey {
	/* 对方id */
	public final String otherId = "p2";
	/* 聊天id */
	public final String chatId = "p3";
}
