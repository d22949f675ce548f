/*
 * Names the columns of a token table that holds three token parts plus platform and validity, and
 * maps each column to its Cursor position.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class SnsTokenKey {
	/**
	 * Values stored in the valid column: FLAG_VALID is 0 and FALG_INVALID is 1.
	 */
	public static int FLAG_VALID = 0;
	public static int FALG_INVALID = 1;

	public static String id = BaseColumns._ID;
	public static String userId = "user_id";
	public static String tokenT = "token_t";
	public static String tokenS = "token_s";
	public static String tokenO = "token_o";
	public static String platform = "platform";
	public static String valid = "valid";

	public SnsTokenKey() {
	}

	public SnsTokenKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Builds a new seven-entry map on each call. The three token columns are looked up separately,
	 * and each maps to -1 if the cursor lacks it.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(userId, c.getColumnIndex(userId));
		indexs.put(tokenT, c.getColumnIndex(tokenT));
		indexs.put(tokenS, c.getColumnIndex(tokenS));
		indexs.put(tokenO, c.getColumnIndex(tokenO));
		indexs.put(platform, c.getColumnIndex(platform));
		indexs.put(valid, c.getColumnIndex(valid));
		return indexs;
	}
}
