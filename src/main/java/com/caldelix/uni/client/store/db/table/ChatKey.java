/*
 * Names the chat table's columns and caches each column's position in a Cursor, so rows can be
 * read by index without a name lookup per row.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ChatKey {
	public static String id = BaseColumns._ID;
	public static String chatId = "chat_id";
	public static String name = "name";
	public static String type = "type";
	public static String owner = "owner";
	public static String path = "path";
	public static String profile = "profile";
	public static String notice = "notice";
	public static String init = "init";
	public static String fakeChatId = "fake_chat_id";

	/**
	 * Each *_index holds what getColumnIndex returned for the matching column name. It is -1 when
	 * the cursor lacks that column, and 0 until setupIndex runs.
	 */
	public int id_index;
	public int chatId_index;
	public int name_index;
	public int type_index;
	public int owner_index;
	public int path_index;
	public int profile_index;
	public int notice_index;
	public int init_index;
	public int fakeChatId_index;

	public ChatKey() {
	}

	public ChatKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Call this with a cursor before using the index fields. Calling it again with another cursor
	 * overwrites all ten indexes.
	 */
	public void setupIndex(Cursor c) {
		id_index = c.getColumnIndex(id);
		chatId_index = c.getColumnIndex(chatId);
		name_index = c.getColumnIndex(name);
		type_index = c.getColumnIndex(type);
		owner_index = c.getColumnIndex(owner);
		path_index = c.getColumnIndex(path);
		profile_index = c.getColumnIndex(profile);
		notice_index = c.getColumnIndex(notice);
		init_index = c.getColumnIndex(init);
		fakeChatId_index = c.getColumnIndex(fakeChatId);
	}
}
