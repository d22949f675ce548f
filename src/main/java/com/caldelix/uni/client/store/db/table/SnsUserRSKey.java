/*
 * Names eight columns and maps each one to its Cursor position.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class SnsUserRSKey {
	public static String id = BaseColumns._ID;
	public static String localId = "local_id";
	public static String master = "master";
	public static String platform = "platform";
	public static String friend = "friend";
	public static String trust = "trust";
	public static String self = "self";
	public static String isNew = "is_new";

	/**
	 * Entries are put in a different order from the field declarations, which does not matter for
	 * a HashMap. The result has eight entries, with -1 for any column the cursor lacks.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(localId, c.getColumnIndex(localId));
		indexs.put(master, c.getColumnIndex(master));
		indexs.put(trust, c.getColumnIndex(trust));
		indexs.put(friend, c.getColumnIndex(friend));
		indexs.put(self, c.getColumnIndex(self));
		indexs.put(platform, c.getColumnIndex(platform));
		indexs.put(isNew, c.getColumnIndex(isNew));
		return indexs;
	}
}
