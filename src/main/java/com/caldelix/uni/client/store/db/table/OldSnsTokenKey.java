/*
 * Names the columns of a token table and maps each one to its Cursor position for indexed reads.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class OldSnsTokenKey {
	/**
	 * Values for the valid column: FLAG_VALID is 0 and FALG_INVALID is 1.
	 */
	public static int FLAG_VALID = 0;
	public static int FALG_INVALID = 1;

	public static String id = BaseColumns._ID;
	public static String userId = "user_id";
	public static String token = "token";
	public static String platform = "platform";
	public static String valid = "valid";

	public OldSnsTokenKey() {
	}

	public OldSnsTokenKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Returns a new five-entry map from column name to position, with -1 for any column absent
	 * from the cursor.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(userId, c.getColumnIndex(userId));
		indexs.put(token, c.getColumnIndex(token));
		indexs.put(platform, c.getColumnIndex(platform));
		indexs.put(valid, c.getColumnIndex(valid));
		return indexs;
	}
}
