/*
 * Key strings for latitude, longitude and location values, with no cursor lookup.
 */
package com.caldelix.uni.client.store.db.table;

public class MsgLocKey {
	public static String latitude = "latitude";
	public static String longitude = "longitude";
	public static String location = "location";
}
