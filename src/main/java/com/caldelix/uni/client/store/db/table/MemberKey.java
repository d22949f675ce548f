/*
 * Names five member columns and caches their positions in a Cursor as instance fields for indexed
 * row reads.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

public class MemberKey {
	public static String id = BaseColumns._ID;
	public static String uid = "uid";
	public static String chatId = "chat_id";
	public static String status = "status";
	public static String fakeChatId = "fake_chat_id";

	public int id_index;
	public int uid_index;
	public int chatId_index;
	public int status_index;
	public int fakeChatId_index;

	public MemberKey() {
	}

	public MemberKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Fills every index field from the given cursor. The fields hold 0 until this runs, and -1 for
	 * any column absent from the cursor's projection.
	 */
	public void setupIndex(Cursor c) {
		id_index = c.getColumnIndex(id);
		uid_index = c.getColumnIndex(uid);
		chatId_index = c.getColumnIndex(chatId);
		status_index = c.getColumnIndex(status);
		fakeChatId_index = c.getColumnIndex(fakeChatId);
	}
}
