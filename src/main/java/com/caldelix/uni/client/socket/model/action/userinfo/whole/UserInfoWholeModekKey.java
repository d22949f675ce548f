/*
 * Holds the short wire key strings for the whole-user-info request and reply;
 * UserInfoWholeSendModel builds one and writes its id list under otherIds.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.whole;

import com.caldelix.uni.client.socket.model.ModelKey;

public class UserInfoWholeModekKey extends ModelKey
{
	public final String	queryType;
	public final String	otherIds;

	public final String	name;
	public final String	gender;
	public final String	head;
	public final String	desc;

	public final String	info;

	public UserInfoWholeModekKey()
	{
		queryType = "p2";
		otherIds = "p3";

		name = "n";
		gender = "g";
		head = "h";
		desc = "b";

		info = "info";
	}

}
