/*
 * Names five photo columns and maps each one to its Cursor position through setupIndex.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class LocalPhotoKey {
	public static String id = BaseColumns._ID;
	public static String localId = "local_id";
	public static String photo = "photo";
	public static String createTime = "create_time";
	public static String status = "status";

	public LocalPhotoKey() {
	}

	public LocalPhotoKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Returns a new map of five entries keyed by column name. A name the cursor lacks maps to -1,
	 * as getColumnIndex reports.
	 */
	public static Map<String, Integer> setupIndex(Cursor c) {
		Map<String, Integer> indexs = new HashMap<String, Integer>();
		indexs.put(id, c.getColumnIndex(id));
		indexs.put(localId, c.getColumnIndex(localId));
		indexs.put(photo, c.getColumnIndex(photo));
		indexs.put(createTime, c.getColumnIndex(createTime));
		indexs.put(status, c.getColumnIndex(status));
		return indexs;
	}
}
