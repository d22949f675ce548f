/*
 * Builds a chat message option request: the base JSON from SendModel plus "on" or "off" under the
 * option key. The value can be fixed in the constructor or changed later with setOption.
 */
package com.caldelix.uni.client.socket.model.action.setting.chatmsgoption;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgOptionSendModel extends SendModel {

	private ChatMsgOptionModelKey key = new ChatMsgOptionModelKey();

	/**
	 * Defaults to "on" when the single-argument constructor is used.
	 */
	private String option = key.option_on;

	public ChatMsgOptionSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	public ChatMsgOptionSendModel(TaskHolder mTaskHolder, boolean isOn) {
		super(mTaskHolder);

		this.option = isOn ? key.option_on : key.option_off;
	}

    /**
     * When kp is true, the option key is added to the inherited keep before the value changes;
     * with kp false, only the value changes.
     */
    public void setOption(boolean isOn, boolean kp) {
        if (kp) {
            keep.put(key.option);
        }

        this.option = isOn ? key.option_on : key.option_off;
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();

		json.put(key.option, option);

		return json;
	}
}
