/*
 * JSON key name that FeedBackSendModel uses for the feedback content.
 */
package com.caldelix.uni.client.socket.model.action.localUser.feedback;

public class FeedBackModelKey {
	/* 反馈内容 */
	public final String content = "p2";
}
