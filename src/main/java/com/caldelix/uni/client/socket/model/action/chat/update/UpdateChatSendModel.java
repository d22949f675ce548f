/*
 * Builds the JSON body of an update-chat request from four values: own id, chat id, change type
 * and new value. setType turns the int codes 1, 2 and 3 into the strings notice, name and head.
 * The other setters store their arguments as given. Each setter can mark its key as kept, and
 * toJson adds all four fields to the superclass's JSON.
 */
package com.caldelix.uni.client.socket.model.action.chat.update;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChatSendModel extends SendModel {
	private final String TAG = getClass().getSimpleName();
	private UpdateChatModelKey key;

	public UpdateChatSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
		this.key = new UpdateChatModelKey();
	}

	/* 我id */
	public String meId;
	/* 聊天id */
	public String chatId;
	/* 修改类型 */
	public String type;
	/* 公告,名字,头像 */
	public String value;
	
	/* 通知 */
	public static final int UPDATE_CHAT_NOTICE = 1;
	public static final String UPDATE_CHAT_NOTICE_STR = "notice";
	/* 名字 */
	public static final int UPDATE_CHAT_NAME = 2;
	public static final String UPDATE_CHAT_NAME_STR = "name";
	/* 头像 */
	public static final int UPDATE_CHAT_HEAD = 3;
	public static final String UPDATE_CHAT_HEAD_STR = "head";

	/* 设置我id */
	public void setMeId(String meId, boolean kp) {
		this.meId = meId;
		if(kp){
			keep.put(key.meId);
		}
	}
	
	/* 设置修改类型   1 公告  2 名字  3 头像 */
	public void setType(int type, boolean kp) {
		// A code other than 1, 2 or 3 matches no case, so the earlier string stays (null if none
		// was set), yet kp still marks the key. Example: setType(2, true) stores "name" and keeps
		// key p3.
		switch (type) {
		case UPDATE_CHAT_NOTICE:
			this.type = UPDATE_CHAT_NOTICE_STR;
			break;
		case UPDATE_CHAT_NAME:
			this.type = UPDATE_CHAT_NAME_STR;
			break;
		case UPDATE_CHAT_HEAD:
			this.type = UPDATE_CHAT_HEAD_STR;
			break;
		}
		if(kp){
			keep.put(key.type);
		}
	}

	/* 设置聊天id */
	public void setChatId(String chatId, boolean kp) {
		this.chatId = chatId;
		if(kp){
			keep.put(key.chatId);
		}
	}

	/* 设置值 */
	public void setValue(String value, boolean kp) {
		this.value = value;
		if(kp){
			keep.put(key.value);
		}
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// Any of the four fields still null is dropped, because org.json's put removes a key whose
		// value is null.
		JSONObject json = super.toJson();
		json.put(key.meId, meId);
		json.put(key.type, type);
		json.put(key.value, value);
		json.put(key.chatId, chatId);
		return json;
	}
}
