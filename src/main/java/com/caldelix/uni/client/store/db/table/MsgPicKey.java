/*
 * Key strings for a picture's height, width and url, held per instance rather than as statics.
 */
package com.caldelix.uni.client.store.db.table;

public class MsgPicKey {
	public String height = "h";
	public String width = "w";
	public String url = "url";

	public MsgPicKey() {
	}
}
