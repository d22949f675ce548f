/*
 * Names the sixteen columns of a user table and builds a map from each name to its position in a
 * Cursor. Column positions are then looked up once per query, and each row is read by index.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class IndirectSnsUserKey {
	public static String id = BaseColumns._ID;
	public static String superId = "super_id";
	public static String localId = "local_id";
	public static String master = "master";
	public static String platform = "platform";
	public static String userName = "user_name";
	public static String nickName = "nick_name";
	public static String address = "address";
	public static String desc = "desc";
	public static String profile = "profile";
	public static String gender = "gender";
	public static String sort = "sort";
	public static String search = "search";
	public static String init = "init";
	public static String friendCount = "friend_count";
	/**
	 * The stored column name here is "db", which does not follow the field name.
	 */
	public static String dataTime = "db";

	/**
	 * Returns a new map on each call, keyed by the static column-name strings. A value is -1 where
	 * the cursor has no such column, so the cursor's projection must include every column read
	 * through the map. Reassigning a static name before the call changes the key used.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		// Keys must stay distinct. If two fields held equal strings, they would collapse into one
		// entry and the later put would win.
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(superId, c.getColumnIndex(superId));
		indexs.put(localId, c.getColumnIndex(localId));
		indexs.put(master, c.getColumnIndex(master));
		indexs.put(platform, c.getColumnIndex(platform));
		indexs.put(userName, c.getColumnIndex(userName));
		indexs.put(nickName, c.getColumnIndex(nickName));
		indexs.put(address, c.getColumnIndex(address));
		indexs.put(desc, c.getColumnIndex(desc));
		indexs.put(profile, c.getColumnIndex(profile));
		indexs.put(gender, c.getColumnIndex(gender));
		indexs.put(sort, c.getColumnIndex(sort));
		indexs.put(search, c.getColumnIndex(search));
		indexs.put(init, c.getColumnIndex(init));
		indexs.put(friendCount, c.getColumnIndex(friendCount));
		indexs.put(dataTime, c.getColumnIndex(dataTime));
		return indexs;
	}
}
