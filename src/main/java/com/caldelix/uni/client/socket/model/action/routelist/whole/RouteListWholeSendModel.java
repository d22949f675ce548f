/*
 * Builds the JSON request for the whole route-list query. SendModel.toJson supplies the base
 * object, which gets an object under "p3" whose shape depends on whether self or pathMap is set.
 * otherIds is turned into a JSON array in every case, and the array is empty when the list is
 * null.
 */
package com.caldelix.uni.client.socket.model.action.routelist.whole;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteListWholeSendModel extends SendModel {
	private final String TAG = RouteListWholeSendModel.class.getSimpleName();
	private RouteListWholeModekKey key = new RouteListWholeModekKey();
	public ArrayList<String> otherIds;
	public HashMap<String, String> pathMap;
	public String self = null;
	
	public RouteListWholeSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}

	/**
	 * <br>
	 * 设置pathMap
	 * @param pathMap
	 */
	public void setPathMap(final HashMap<String, String> pathMap) {
		this.pathMap = pathMap;
	}

	/**
	 * <br>
	 * 设置otherIds
	 * @param otherIds
	 */
	public void setOtherIds(final ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}
	
	public void setSelf(final String self){
		this.self = self;
	}
	
	/**
	 * <br>
	 * 添加 otherId
	 */
	public void addOtherId(final String otherId) {
		if (null == otherIds) {
			otherIds = new ArrayList<String>();
		}
		otherIds.add(otherId);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		JSONObject js1 = new JSONObject();
		JSONArray array = new JSONArray();
		if(null != otherIds){
			for (int i = 0, j = otherIds.size(); i < j;i++) {
				array.put(otherIds.get(i));
			}
		}
		// self takes priority over pathMap. With self set, "p0o" is self and "p1f" is the id
		// array. With neither set, "p0o" is the id array alone. With only pathMap set, "p0o" is
		// pathMap's "p0o" entry and "p1f" is the array.
		if (null != self) {
			js1.put("p0o", self);
			js1.put("p1f", array);
		}else if(null == pathMap){
			js1.put("p0o", array);
		}else{
			// If pathMap has no "p0o" entry, get returns null and JSONObject.put removes the key,
			// leaving only "p1f".
			js1.put("p0o", pathMap.get("p0o"));
			js1.put("p1f", array);
		}
		json.put(key.otherIds, js1);
		return json;
	}
}
