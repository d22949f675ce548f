/*
 * Holds the JSON key strings for the whole route-list query and reply; each field is a constant
 * fixed in the constructor.
 */
package com.caldelix.uni.client.socket.model.action.routelist.whole;

import com.caldelix.uni.client.socket.model.ModelKey;

public class RouteListWholeModekKey extends ModelKey {
	public final String queryType;
	public final String otherIds;
	public final String info;
	public final String list;
	public final String id;
	public final String time;
	public final String index;
	public final String lastTime;

	public RouteListWholeModekKey(){
		queryType = "p2";
		// "p3" is the key RouteListWholeSendModel.toJson uses for its request object.
		otherIds = "p3";
		info = "info";

		list = "l";
		id = "id";
		time = "time";
		index = "index";
		lastTime = "lt";
	}
}
