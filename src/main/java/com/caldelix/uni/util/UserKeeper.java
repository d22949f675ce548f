/*
 * Stores device-wide values in the private "phone_info" SharedPreferences file and login-bound
 * values in "user_info", each through a static keep/read pair that reopens the file on every call,
 * writes with commit() and reads with a fixed default. The two files are cleared independently, so
 * clearUser drops the session id, user id, accounts and counters while locale, per-account update
 * indexes, friend timestamps and version data in phone_info survive. Some keys take an account id
 * suffix so each account keeps its own value. requestNotifyBoolean touches no preferences: it
 * sends the notification setting to the connected service.
 */
package com.caldelix.uni.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.task.noticontrol.NotiControlRequestHolder;
import com.caldelix.uni.client.task.noticontrol.NotiControlTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;

import java.util.List;
import java.util.Locale;

/**
 * 保存用户模块
 * 
 */
public class UserKeeper {

	private static final String TAG = "UserKeeper";

	private static final String VERSION = "version";
	private static final String DOWNLOAD_URL = "download_url";
	private static final String UPDATE_TIMESTAMP = "update_timestamp";
	private static final String UPDATE_INDEX = "update_index";
	private static final String PREFERENCES_NAME_PHONE = "phone_info";
	private static final String PREFERENCES_NAME_USER = "user_info";
	private static final String PREFERENCES_NAME_APP = "app_info";
	
	// 电话
	// 清除登录数据
	public static void clearPhone(Context context) {

		// Wipes all of phone_info at once, taking the locale, notify flag, unique string,
		// per-account update indexes, friend timestamps and version fields with it.
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	public static void keepLocale(Context context, Locale locale) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Stores Locale.toString(), for example "zh" for Locale.CHINESE, "en" for Locale.ENGLISH
		// and "zh_TW" for Locale.TAIWAN; a null locale throws NullPointerException here.
		editor.putString("locale", locale.toString());
		editor.commit();
	}
	
	
	public static void keepLocale(Context context, String locale) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Stores the text unchecked, so values other than the three readLocale recognises are kept
		// but later read back as a null Locale.
		editor.putString("locale", locale);
		editor.commit();

	}

	public static Locale readLocale(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		String localeStr = pref.getString("locale", "");

		Locale locale = null;

		// Matching ignores case, so a stored "ZH_tw" yields Locale.TAIWAN; anything else, such as
		// "en_US" or the empty default when no locale was kept, falls through and null is
		// returned.
		if (localeStr.equalsIgnoreCase(Locale.CHINESE.toString())) {
			locale = Locale.CHINESE;
		} else if (localeStr.equalsIgnoreCase(Locale.ENGLISH.toString())) {
			locale = Locale.ENGLISH;
		} else if (localeStr.equalsIgnoreCase(Locale.TAIWAN.toString())) {
			locale = Locale.TAIWAN;
		}

		return locale;
	}
	
	public static String readStringLocale(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		// Returns the raw stored text, or an empty string when unset, even where readLocale would
		// return null.
		String localeStr = pref.getString("locale", "");
		return localeStr;
	}

	public static void keepUniqueStr(Context context, String unique_str) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Kept in phone_info, so it outlives clearUser and is removed only by clearPhone.
		editor.putString("unique_str", unique_str);
		editor.commit();
	}

	public static String readUniqueStr(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		String unique_str = pref.getString("unique_str", "");
		return unique_str;
	}

	public static void keepNotifyBoolean(Context context, boolean notify) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("notify", notify);
		editor.commit();
	}

	public static boolean readNotifyBoolean(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		// Unlike the other flags this defaults to true, so notifications read as enabled until
		// false is kept.
		boolean notify = pref.getBoolean("notify", true);
		return notify;
	}

	// 用户
	// 清除登录数据
	public static void clearUser(Context context) {

		// After this, readUserId and readSessionId return empty strings and the counters read 0,
		// while phone_info keeps its values.
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	public static void keepDefaultPlatformType(Context context,
			String platform_type) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("default_platform", platform_type);
		editor.commit();

	}


	public static String readDefaultPlatformType(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		String platform_type = pref.getString("default_platform", "");
		return platform_type;
	}

	public static void keepSessionId(Context context, String session_id) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("session_id", session_id);
		editor.commit();
	}

	public static String readSessionId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		// An empty string means no session id was kept, and cannot be told apart from a stored
		// empty one.
		String session_id = pref.getString("session_id", "");
		return session_id;
	}

	public static void keepUserId(Context context, String user_id) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString("user_id", user_id);
		editor.commit();
	}

	public static String readUserId(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		// An empty string, not null, is returned when no user id is kept.
		String user_id = pref.getString("user_id", "");
		return user_id;
	}

	public static void keepAccounts(Context context, List<String> accounts) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// The whole list is serialised by JsonUtil into one JSON string under "accounts", so every
		// call replaces the previous list rather than adding to it.
		String accountJson = JsonUtil.generateListStringJson(accounts);

		editor.putString("accounts", accountJson);
		editor.commit();
	}

	public static List<String> readAcounts(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		String accountJson = pref.getString("accounts", "");
		// When nothing was kept, the empty string is passed to JsonUtil.resumeListStringJson, and
		// the result for that case is whatever that method returns.
		return JsonUtil.resumeListStringJson(accountJson);
	}

	/**
	 * The tag counters live in user_info, so clearUser resets them and both readers then return 0.
	 */
	public static void keepTagNodes(Context context, long tag_nodes_count) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putLong("tag_nodes_count", tag_nodes_count);
		editor.commit();

	}

	public static long readTagNodes(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		long tag_nodes_count = pref.getLong("tag_nodes_count", 0);
		return tag_nodes_count;

	}

	public static void keepTagRouteLog(Context context, long tag_route_log_count) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putLong("tag_route_log_count", tag_route_log_count);
		editor.commit();

	}

	public static long readTagRouteLog(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		long tag_route_log_count = pref.getLong("tag_route_log_count", 0);
		return tag_route_log_count;

	}

	public static void keepSignature(Context context, String signature) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Read back as an empty string when no signature was kept.
		editor.putString("signature", signature);
		editor.commit();

	}

	public static String readSignature(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		String signature = pref.getString("signature", "");
		return signature;

	}

	public static void keepMsgTimestamp(Context context, long timestamp) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putLong("timestamp", timestamp);
		editor.commit();

	}

	public static Long readMsgTimestamp(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		// getLong yields a primitive that is boxed into Long, so the result is never null; 0
		// stands for never kept.
		Long timestamp = pref.getLong("timestamp", 0);
		return timestamp;
	}

	public static void keepTagUnreadMessages(Context context, int timestamp) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// The int passed in is stored under "unread_count", the key readTagUnreadMessages reads
		// with a default of 0.
		editor.putInt("unread_count", timestamp);
		editor.commit();

	}

	public static int readTagUnreadMessages(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_USER, Context.MODE_PRIVATE);

		int count = pref.getInt("unread_count", 0);
		return count;
	}
	
	public static void keepUpdateIndex(Context context, String account_id , int update_index) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Kept in phone_info, not user_info, under a per-account key: account id "42" writes
		// "update_index_42", so clearUser leaves it in place, and a null id shares the key
		// "update_index_null".
		editor.putInt(UPDATE_INDEX + "_" + account_id, update_index);
		editor.commit();

	}

	public static int readUpdateIndex(Context context, String account_id) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		int update_index = pref.getInt(UPDATE_INDEX + "_" + account_id, 0);
		return update_index;
	}

	public static void keepUpdateFriendsTimestamp(Context context, long updatetime_friends) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Uses the bare "update_timestamp" key; the per-account variant appends "_" and the id, so
		// the global value and any per-account value never overwrite each other.
		editor.putLong(UPDATE_TIMESTAMP, updatetime_friends);
		editor.commit();

	}

	public static Long readUpdateFriendsTimestamp(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		Long updatetime_friends = pref.getLong(UPDATE_TIMESTAMP, 0);
		return updatetime_friends;
	}
	
	public static void keepUpdateOneSnsFriendsTimestamp(Context context,
			String account_id, long updatetime_friends) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Example: account id "7" stores its time under "update_timestamp_7", and
		// readUpdateOneSnsFriendsTimestamp must receive the same id to find it.
		editor.putLong(UPDATE_TIMESTAMP + "_" + account_id, updatetime_friends);
		editor.commit();

	}

	public static Long readUpdateOneSnsFriendsTimestamp(Context context,
			String account_id) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		// Boxed from getLong, so the result is never null; an account with no stored time reads as
		// 0.
		Long updatetime_friends = pref.getLong(UPDATE_TIMESTAMP + "_" + account_id,
				0);
		return updatetime_friends;
	}

	public static void keepVersionNew(Context context, String version) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Kept alongside DOWNLOAD_URL in phone_info, so both survive clearUser and are removed
		// only by clearPhone.
		editor.putString(VERSION, version);
		editor.commit();
	}

	public static String readVersionNew(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		String version = pref.getString(VERSION, "");
		return version;
	}

	public static void keepDownloadUrl(Context context, String download_url) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putString(DOWNLOAD_URL, download_url);
		editor.commit();
	}

	public static String readDownloadUrl(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		String download_url = pref.getString(DOWNLOAD_URL, "");
		return download_url;
	}

	public static void keepTagVersion(Context context, int tag_version) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("tag_version", tag_version);
		editor.commit();
	}

	public static int readTagVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		// A tag version of 0 means nothing was kept.
		int tag_version = pref.getInt("tag_version", 0);
		return tag_version;
	}

	public static void keepLastVersion(Context context, String last_version) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();

		// Stored under its own "last_version" key, separate from the VERSION key written by
		// keepVersionNew.
		editor.putString("last_version", last_version);
		editor.commit();
	}

	public static String readLastVersion(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_PHONE, Context.MODE_PRIVATE);

		String download_url = pref.getString("last_version", "");
		return download_url;
	}

	


	/**
	 * Nothing is written locally here, so readNotifyBoolean changes only if keepNotifyBoolean is
	 * called as well.
	 */
	public static void requestNotifyBoolean(Context context, boolean notify) {

		// A fresh task holder and request holder are built on each call; only notiEnable is set on
		// the request before both are handed to ConnectedServiceManager.send with
		// TaskRequestHolder.class.
		NotiControlTaskHolder mNotiControlTaskHolder = new NotiControlTaskHolder();
		NotiControlRequestHolder mTaskRequestHolder = new NotiControlRequestHolder();
		mTaskRequestHolder.notiEnable = notify;

		ConnectedServiceManager.send(context, mNotiControlTaskHolder,
				mTaskRequestHolder, TaskRequestHolder.class);

	}

}
