/*
 * Maps the four update-chat request fields (own id, change type, value and chat id) to the JSON
 * keys p2 through p5, which UpdateChatSendModel uses.
 */
package com.caldelix.uni.client.socket.model.action.chat.update;

public class UpdateChatModelKey {
	/* 我id */
	public final String meId = "p2";
	/* 修改类型 */
	public final String type = "p3";
	/* 值 */
	public final String value = "p4";
	/* 聊天id */
	public final String chatId = "p5";
}
