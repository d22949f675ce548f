/*
 * Supplies the short JSON key strings used by the route-list update request and reply; each
 * instance holds only constants fixed in the constructor.
 */
package com.caldelix.uni.client.socket.model.action.routelist.update;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UpdateRouteListModelKey extends ModelKey {
	public final String queryType;
	public final String others;
	public final String info;
	public final String time;
	public final String userId;
	public final String id;
	public final String bind;
	public final String init;
	public final String add;
	public final String delete;

	public UpdateRouteListModelKey(){
		// Same "p2" key that RouteListWholeModekKey uses for queryType.
		queryType = "p2";

		others = "p3";
		info = "info";

		time = "t";
		userId = "uid";
		id = "id";
		bind = "i";
		init = "i";
		add = "a";
		delete = "d";
	}
}
