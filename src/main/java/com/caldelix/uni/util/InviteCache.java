package com.caldelix.uni.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldelix.uni.object.ObjectInviteUser;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Keeps the invites sent, one entry per uid in a single SharedPreferences file: the text
 * "{uid:'<uid>',createTime:<ms>}". An invite counts as pending for one day.
 */
public class InviteCache {

	private static final String PREFERENCES_NAME_INVITE = "invite_user";

	/** What getInviteShowStr answers: no pending invite, or a pending one. */
	private static final String SHOW_INVITE = "邀请";
	private static final String SHOW_INVITED = "已邀请";

	/**
	 * Stores inviteStr under uid, replacing an earlier invite. The value comes first, the key second.
	 */
	public static void setInviteUser(Context context, String inviteStr, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME_INVITE, Context.MODE_PRIVATE).edit();
		editor.putString(uid, inviteStr);
		editor.commit();
	}

	/**
	 * The stored text, or "" when no invite was sent to uid.
	 */
	public static String readInviteUserStr(Context context, String uid) {
		return context.getSharedPreferences(PREFERENCES_NAME_INVITE, Context.MODE_PRIVATE).getString(uid, "");
	}

	/**
	 * The stored invite, or null when there is none or it cannot be read.
	 */
	public static ObjectInviteUser readInviteUser(Context context, String uid) {
		String inviteStr = readInviteUserStr(context, uid);
		if (inviteStr.equals("")) {
			return null;
		}
		try {
			return new Gson().fromJson(inviteStr, ObjectInviteUser.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "已邀请" while an invite to uid is pending (sent less than a day ago), otherwise "邀请".
	 */
	public static String getInviteShowStr(Context context, String uid) {
		ObjectInviteUser inviteUser = readInviteUser(context, uid);
		if (inviteUser != null && Calendar.getInstance().getTimeInMillis() <= Dates.getDateAfter(inviteUser.getCreateTime(), 1, Calendar.DATE)) {
			return SHOW_INVITED;
		}
		return SHOW_INVITE;
	}
}
