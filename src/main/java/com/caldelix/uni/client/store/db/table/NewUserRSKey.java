/*
 * Names four columns and caches their Cursor positions; the uid column is the standard BaseColumns
 * _id column.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

public class NewUserRSKey {
	public static String uid = BaseColumns._ID;
	public static String router = "router";
	public static String type = "type";
	public static String createTime = "create_time";

	public int uid_index;
	public int router_index;
	public int type_index;
	public int createTime_index;
	public int id_index;

	public NewUserRSKey() {
	}

	public NewUserRSKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Resolves the uid, router, type and createTime positions from the cursor. A value of -1 marks
	 * a column the cursor lacks.
	 */
	public void setupIndex(Cursor c) {
		uid_index = c.getColumnIndex(uid);
		router_index = c.getColumnIndex(router);
		type_index = c.getColumnIndex(type);
		createTime_index = c.getColumnIndex(createTime);
	}
}
