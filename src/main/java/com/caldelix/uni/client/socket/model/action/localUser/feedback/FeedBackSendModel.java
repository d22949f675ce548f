/*
 * Builds the JSON body of a feedback submission. setContent stores the text and can mark key p2 as
 * kept, and toJson adds the text to the superclass's JSON.
 */
package com.caldelix.uni.client.socket.model.action.localUser.feedback;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送反馈发送Model类
 */
public class FeedBackSendModel extends SendModel {
	private FeedBackModelKey key;

	public FeedBackSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
		this.key = new FeedBackModelKey();
	}

	/* 反馈内容 */
	public String content;

	/* 设置反馈内容 */
	public void setContent(String content, boolean kp) {
		this.content = content;
		if (kp) {
			keep.put(key.content);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Null content is left out, because org.json's put removes a key whose value is null.
		JSONObject json = super.toJson();
		json.put(key.content, content);
		return json;
	}
}
