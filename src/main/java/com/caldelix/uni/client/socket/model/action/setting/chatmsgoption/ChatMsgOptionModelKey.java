/*
 * Holds the JSON key and the on/off values for the chat message option request.
 */
package com.caldelix.uni.client.socket.model.action.setting.chatmsgoption;

public class ChatMsgOptionModelKey {

	public final String option = "p2";
	public final String option_on = "on";
	public final String option_off = "off";
}
