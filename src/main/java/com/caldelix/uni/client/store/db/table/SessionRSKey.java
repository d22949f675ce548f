/*
 * Names sixteen session columns and caches each one's position in a Cursor as an instance field. A
 * caller builds it from a query cursor, or calls setupIndex later, then reads each row through the
 * fields. No column here is the BaseColumns _id column.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;

public class SessionRSKey {
	public static String sessionId = "session_id";
	public static String chatId = "chat_id";
	public static String meId = "me_id";
	public static String type = "type";
	public static String stick = "stick";
	public static String path = "path";
	public static String otherId = "other_id";
	public static String init = "init";
	public static String router = "router";
	public static String routerType = "router_type";
	public static String shield = "shield";
	public static String lastMessage = "last_message";
	public static String lastMessageTime = "last_message_time";
	public static String unreadMessageCount = "unread_message_count";
	public static String trust = "trust";
	public static String fakeChatId = "fake_chat_id";

	/**
	 * Positions returned by getColumnIndex: 0 before setupIndex runs, and -1 when the cursor's
	 * projection omits the column.
	 */
	public int sessionId_index;
	public int chatId_index;
	public int meId_index;
	public int type_index;
	public int stick_index;
	public int path_index;
	public int otherId_index;
	public int init_index;
	public int router_index;
	public int routerType_index;
	public int shield_index;
	public int lastMessage_index;
	public int lastMessageTime_index;
	public int unreadMessageCount_index;
	public int trust_index;
	public int fakeChatId_index;

	public SessionRSKey() {
	}

	public SessionRSKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Overwrites all sixteen positions from the given cursor. A cursor from a different query may
	 * order its columns differently, so the cached indexes must be refreshed for it.
	 */
	public void setupIndex(Cursor c) {
		sessionId_index = c.getColumnIndex(sessionId);
		chatId_index = c.getColumnIndex(chatId);
		meId_index = c.getColumnIndex(meId);
		type_index = c.getColumnIndex(type);
		stick_index = c.getColumnIndex(stick);
		path_index = c.getColumnIndex(path);
		otherId_index = c.getColumnIndex(otherId);
		init_index = c.getColumnIndex(init);
		router_index = c.getColumnIndex(router);
		routerType_index = c.getColumnIndex(routerType);
		shield_index = c.getColumnIndex(shield);
		lastMessage_index = c.getColumnIndex(lastMessage);
		lastMessageTime_index = c.getColumnIndex(lastMessageTime);
		unreadMessageCount_index = c.getColumnIndex(unreadMessageCount);
		trust_index = c.getColumnIndex(trust);
		fakeChatId_index = c.getColumnIndex(fakeChatId);
	}
}
