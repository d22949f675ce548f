/*
 * Names the columns of a local table and maps each one to its position in a given Cursor.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class LocalKey {
	public static String id = BaseColumns._ID;
	public static String localId = "local_id";
	public static String localName = "local_name";
	public static String desc = "desc";
	public static String profile = "profile";
	public static String init = "init";
	public static String initTrust = "init_trust";
	public static String backgroud = "background";

	/**
	 * Builds a fresh map with eight entries on each call, one per static name. The entry keyed
	 * "background" comes from the backgroud field, and a column the cursor lacks maps to -1.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(localId, c.getColumnIndex(localId));
		indexs.put(localName, c.getColumnIndex(localName));
		indexs.put(desc, c.getColumnIndex(desc));
		indexs.put(profile, c.getColumnIndex(profile));
		indexs.put(init, c.getColumnIndex(init));
		indexs.put(initTrust, c.getColumnIndex(initTrust));
		indexs.put(backgroud, c.getColumnIndex(backgroud));
		return indexs;
	}
}
