/*
 * Names thirteen user-profile columns and turns a Cursor into a map from each column name to its
 * position.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class SnsUserKey {
	public static String id = BaseColumns._ID;
	public static String userName = "user_name";
	public static String nickName = "nick_name";
	public static String address = "address";
	public static String desc = "desc";
	public static String profile = "profile";
	public static String gender = "gender";
	public static String platform = "platform";
	public static String sort = "sort";
	public static String search = "search";
	public static String init = "init";
	public static String friendCount = "friend_count";
	public static String selfInit = "self_init";

	public SnsUserKey() {
	}

	/**
	 * This constructor runs setupIndex but does not store its map. Positions are available only
	 * from the static method's return value.
	 */
	public SnsUserKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Each call queries the cursor once per column and returns a fresh HashMap. A column missing
	 * from the projection maps to -1, which is not a valid column index for reading. The
	 * projection must therefore include every column that is read later.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(userName, c.getColumnIndex(userName));
		indexs.put(nickName, c.getColumnIndex(nickName));
		indexs.put(address, c.getColumnIndex(address));
		indexs.put(desc, c.getColumnIndex(desc));
		indexs.put(profile, c.getColumnIndex(profile));
		indexs.put(gender, c.getColumnIndex(gender));
		indexs.put(platform, c.getColumnIndex(platform));
		indexs.put(sort, c.getColumnIndex(sort));
		indexs.put(search, c.getColumnIndex(search));
		indexs.put(init, c.getColumnIndex(init));
		indexs.put(friendCount, c.getColumnIndex(friendCount));
		indexs.put(selfInit, c.getColumnIndex(selfInit));
		return indexs;
	}
}
