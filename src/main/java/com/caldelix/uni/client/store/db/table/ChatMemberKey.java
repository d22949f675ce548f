/*
 * Names two columns and stores their cursor positions in static fields, so every instance and
 * caller shares the indexes from the latest setupIndex call.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ChatMemberKey {
	public static String id = BaseColumns._ID;
	public static String chatId = "chat_id";

	public static int id_index;
	public static int chatId_index;

	public ChatMemberKey() {
	}

	public ChatMemberKey(Cursor c) {
		setupIndex(c);
	}

	public static void setupIndex(Cursor c) {
		id_index = c.getColumnIndex(id);
		chatId_index = c.getColumnIndex(chatId);
	}
}
