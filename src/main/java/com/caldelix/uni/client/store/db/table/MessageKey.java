/*
 * Names eleven message columns and records where each one sits in a Cursor. A loop over many rows
 * can then call getString or getInt with a cached index instead of resolving names every time.
 */
package com.caldelix.uni.client.store.db.table;

import android.database.Cursor;
import android.provider.BaseColumns;

public class MessageKey {
	public static String id = BaseColumns._ID;
	public static String sender = "sender";
	public static String msgType = "message_type";
	/**
	 * Field names differ from the stored column names here: msgContent maps to "content" and
	 * createTime to "time".
	 */
	public static String msgContent = "content";
	public static String createTime = "time";
	public static String sessionId = "session_id";
	public static String status = "status";
	public static String flag = "flag";
	public static String localFile = "local_file";
	public static String voiceLength = "voice_length";
	public static String fileName = "file_name";

	public int id_index;
	public int sender_index;
	public int msgType_index;
	public int msgContent_index;
	public int createTime_index;
	public int sessionId_index;
	public int status_index;
	public int flag_index;
	public int localFile_index;
	public int voiceLength_index;
	public int fileName_index;

	public MessageKey() {
	}

	public MessageKey(Cursor c) {
		setupIndex(c);
	}

	/**
	 * Resolves all eleven positions against the cursor in one pass. Positions depend on column
	 * order in the query, so rerun this whenever a cursor with a different projection is used.
	 */
	public void setupIndex(Cursor c) {
		id_index = c.getColumnIndex(id);
		sender_index = c.getColumnIndex(sender);
		msgType_index = c.getColumnIndex(msgType);
		msgContent_index = c.getColumnIndex(msgContent);
		createTime_index = c.getColumnIndex(createTime);
		sessionId_index = c.getColumnIndex(sessionId);
		status_index = c.getColumnIndex(status);
		flag_index = c.getColumnIndex(flag);
		localFile_index = c.getColumnIndex(localFile);
		voiceLength_index = c.getColumnIndex(voiceLength);
		fileName_index = c.getColumnIndex(fileName);
	}
}
