/*
 * Persists a handful of UI flags and one timestamp in the private "UI_TAG" SharedPreferences file,
 * each through a static keep/read pair that reopens the file on every call. Writes use commit(),
 * which saves synchronously on the calling thread, and its success result is ignored. Reads fall
 * back to false or 0 when a key was never written, and clearUITag wipes every key at once.
 */
package com.caldelix.uni.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinolix.utils.LogUtil;

public class UITagKeeper {
	private static final String TAG = "UITagKeeper";
	
	private static final String PREFERENCES_NAME_UI_TAG = "UI_TAG";
	
	private static final String PREFERENCES_TAG_TYPE_MAIN_ADDRESS_MENU = "main_address_menu";
	private static final String PREFERENCES_TAG_TYPE_MAIN_ADDRESS_ADD_BTN = "main_address_add_btn";
	private static final String PREFERENCES_TAG_TYPE_PLATFORM_BTN = "platform_btn";
	private static final String PREFERENCES_TAG_TYPE_TOKEN_REFRESH_CANCEL_TIME = "token_refresh_cancel_time";
	
	/**
	 * Removes every entry in UI_TAG, including all per-platform flags, so each read afterwards
	 * returns its default.
	 */
	public static void clearUITag(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	public static void keepMainAddressMenu(Context context, boolean isShow) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putBoolean(PREFERENCES_TAG_TYPE_MAIN_ADDRESS_MENU, isShow);
		editor.commit();
	}
	
	public static boolean readMainAddressMenu(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		// A never-written flag reads as false, the same as an explicitly stored false.
		boolean isShow = pref.getBoolean(PREFERENCES_TAG_TYPE_MAIN_ADDRESS_MENU, false);
		return isShow;
	}
	
	public static void keepMainAddressAddBtn(Context context, boolean isShow) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putBoolean(PREFERENCES_TAG_TYPE_MAIN_ADDRESS_ADD_BTN, isShow);
		editor.commit();
	}
	
	public static boolean readMainAddressAddBtn(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		boolean isShow = pref.getBoolean(PREFERENCES_TAG_TYPE_MAIN_ADDRESS_ADD_BTN, false);
		return isShow;
	}
	
	public static void keepPlatformBtn(Context context, String platformType, boolean isShow) {
		
		LogUtil.v(TAG, "keepPlatformBtn " + platformType + " : " + isShow);
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		
		// Builds one key per platform type: platformType "x" becomes "platform_btn_x", and a null
		// platformType becomes "platform_btn_null" through string concatenation.
		editor.putBoolean(PREFERENCES_TAG_TYPE_PLATFORM_BTN + "_" + platformType, isShow);
		editor.commit();
	}
	
	public static boolean readPlatformBtn(Context context, String platformType) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		// The key must be built exactly as in keepPlatformBtn, or the stored flag is never found
		// and false is returned.
		boolean isShow = pref.getBoolean(PREFERENCES_TAG_TYPE_PLATFORM_BTN + "_" + platformType, false);
		
		LogUtil.v(TAG, "readPlatformBtn " + platformType + " : " + isShow);
		
		return isShow;
	}
	
	
	public static void keepTokenRefreshCancelTime(Context context, long time) {
		
		LogUtil.v(TAG, "keepTokenRefreshCancelTime " + time);
		
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = pref.edit();
		
		// Stored as a long; readTokenRefreshCancelTime returns 0 when nothing was kept, which
		// cannot be told apart from a stored 0.
		editor.putLong(PREFERENCES_TAG_TYPE_TOKEN_REFRESH_CANCEL_TIME, time);
		editor.commit();
	}
	
	public static long readTokenRefreshCancelTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME_UI_TAG, Context.MODE_PRIVATE);
		
		long time = pref.getLong(PREFERENCES_TAG_TYPE_TOKEN_REFRESH_CANCEL_TIME, 0);
		
		LogUtil.v(TAG, "readTokenRefreshCancelTime " + time);
		
		return time;
		
	}
	
	
}
