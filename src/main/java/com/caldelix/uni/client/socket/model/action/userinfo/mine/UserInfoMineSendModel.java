/*
 * Builds the request for the user's own profile. toJson takes the superclass JSON and adds under
 * "p3" an object whose "p0o" entry is the id array, then sets "p2" to "self". If no ids were set,
 * the array is simply empty instead of failing.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.mine;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看自己详情的发送消息类型
 */
public class UserInfoMineSendModel extends SendModel {
	public ArrayList<String> otherIds;
	private UserInfoMineModelKey key = new UserInfoMineModelKey();

	public UserInfoMineSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
		// Each instance puts "p3" into the inherited keep field as soon as it is built.
		keep.put(key.otherIds);
	}

	public void setOtherIds(ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}
	/**
	 * With keep true, this puts "p3" into keep again on top of the constructor's call.
	 */
	public void setOtherIds(ArrayList<String> otherIds ,boolean keep) {
		this.otherIds = otherIds;
		if(keep){
			this.keep.put(key.otherIds);
		}
	}

	public void addOtherId(String id) {
		if (otherIds == null) {
			otherIds = new ArrayList<String>();
		}
		otherIds.add(id);
	}

	/**
	 * 转换成json 类型
	 * 
	 * @return　jsonObject
	 * @throws JSONException
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = super.toJson();

		JSONObject content = new JSONObject();
		JSONArray idsArray = new JSONArray();
		if (otherIds != null) {
			for (int i = 0, j = otherIds.size(); i < j; i++) {
				idsArray.put(otherIds.get(i));
			}
		}
		content.put("p0o", idsArray);
		jsonObject.put(key.otherIds, content);

		jsonObject.put(key.queryType, "self");
		return jsonObject;
	}
}
