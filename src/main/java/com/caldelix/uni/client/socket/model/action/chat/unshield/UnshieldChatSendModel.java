/*
 * Builds the JSON body of an unshield-chat request. Callers set the other party's id and the chat
 * id, and each setter can mark its key as kept. toJson then adds both values, under the keys from
 * UnshieldChatModelKey, to the object built by the superclass.
 */
package com.caldelix.uni.client.socket.model.action.chat.unshield;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UnshieldChatSendModel extends SendModel {
	private final String TAG = getClass().getSimpleName();
	private UnshieldChatModelKey key;
	public String otherId;
	public String chatId;

	public UnshieldChatSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
		this.key = new UnshieldChatModelKey();
	}

	/* 设置对方id */
	public void setOtherId(String otherId, boolean kp) {
		this.otherId = otherId;
		// A true kp adds the key name, not the value, to the inherited keep collection; how that
		// list is used is left to SendModel.
		if (kp) {
			keep.put(key.otherId);
		}
	}

	/* 设置聊天id */
	public void setChatId(String chatId, boolean kp) {
		this.chatId = chatId;
		if (kp) {
			keep.put(key.chatId);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// An unset field is null, and org.json's put removes a key whose value is null, so that
		// key is left out of the output.
		JSONObject json = super.toJson();
		json.put(key.otherId, otherId);
		json.put(key.chatId, chatId);
		return json;
	}
}
