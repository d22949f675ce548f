/*
 * Key strings for a voice entry's length and url, with no cursor handling.
 */
package com.caldelix.uni.client.store.db.table;

public class MsgVoiceKey {
	public static String length = "length";
	public static String url = "url";
}
