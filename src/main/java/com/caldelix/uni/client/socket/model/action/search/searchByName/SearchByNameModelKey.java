/*
 * Holds the JSON field names for the search-by-name exchange as read-only instance fields, so
 * callers create an instance and read the keys from it.
 */
package com.caldelix.uni.client.socket.model.action.search.searchByName;

import com.caldelix.uni.client.socket.model.ModelKey;

public class SearchByNameModelKey extends ModelKey {


	/**
	 * Key under which SearchByNameSendModel puts the search text.
	 */
	public final String key = "p2";
	public final String result = "r";
	public final String info = "info";
	public final String pInfo = "info";
	public final String name = "n";
	public final String desc = "b";
	public final String gender = "g";
	public final String location = "l";
	public final String profile = "h";

}
