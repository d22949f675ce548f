/*
 * Builds the request that asks the server for indirect-friend details. Callers fill otherIds
 * through setOtherIds or addOtherId and call setPathMap before toJson. toJson takes the superclass
 * JSON and adds one object under "p3" that holds the "p0o" entry of pathMap and the ids as the
 * array "p1f".
 */
package com.caldelix.uni.client.socket.model.action.userinfo.indirectfriends;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送到服务器去查询间接好友详细
 */
public class IndirectFriendsSendModel extends SendModel {
	private final String TAG = getClass().getSimpleName();
	public ArrayList<String> otherIds;
	public HashMap<String, String> pathMap;
	private IndirectFriendsModelKey key = new IndirectFriendsModelKey();

	public IndirectFriendsSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	public void setPathMap(HashMap<String, String> path) {
		this.pathMap = path;
	}

	public void setOtherIds(ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}
	public void addOtherId(String id){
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
		// Precondition: otherIds and pathMap are both set, since toJson reads them with no null
		// check.
		for (int i = 0, j = otherIds.size(); i < j; i++) {
			idsArray.put(otherIds.get(i));
		}
		content.put("p0o",pathMap.get("p0o"));
		content.put("p1f",idsArray);
		jsonObject.put(key.otherIds, content);
		return jsonObject;
	}
}
