/*
 * Builds the JSON request for a route-list update. SendModel.toJson supplies the base object. This
 * class adds queryType under "p2" and an object under "p3" that holds otherIds as an array under
 * "p0o". setList can also record the "p2" key in the inherited keep collection.
 */
package com.caldelix.uni.client.socket.model.action.routelist.update;

import com.caldelix.uni.client.socket.model.SendModel;
import com.caldelix.uni.service.holder.TaskHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRouteListSendModel extends SendModel {
	private UpdateRouteListModelKey key = new UpdateRouteListModelKey();
	public String queryType;
	public ArrayList<String> otherIds;

	public UpdateRouteListSendModel(TaskHolder mTaskHolder) {
		super(mTaskHolder);
	}
	
	/**
	 * <br>
	 * 设置queryType
	 * @param list
	 */
	public void setQueryType(final String list) {
		this.queryType = list;
	}
	
	/**
	 * <br>
	 * 设置queryType，kp为true时保留该字段
	 * @param list
	 * @param kp
	 */
	public void setList(final String list, final boolean kp) {
		this.queryType = list;
		if (kp) {
			// The "p2" key goes into keep only when kp is true; queryType is set either way.
			this.keep.put(key.queryType);
		}
	}
	
	/**
	 * <br>
	 * 设置otherIds
	 * @param otherIds
	 */
	public void setOtherIds(final ArrayList<String> otherIds) {
		this.otherIds = otherIds;
	}
	
	/**
	 * <br>
	 * 添加 otherId
	 */
	public void addOtherId(final String list){
		if(null == otherIds){
			otherIds = new ArrayList<String>();
		}
		otherIds.add(list);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		// A null queryType leaves "p2" out, because JSONObject.put with a null value removes the
		// key.
		json.put(key.queryType, queryType);
		JSONObject js = new JSONObject();
		// When otherIds is null, "p3" holds an empty object; an empty list still gives "p0o" with
		// an empty array.
		if(null != otherIds){
			JSONArray ay = new JSONArray();
			for (int i = 0, j = otherIds.size(); i < j;i++) {
				ay.put(otherIds.get(i));
			}
			js.put("p0o", ay);
		}
		json.put(key.others, js);
		return json;
	}
}
