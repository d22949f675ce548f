/*
 * Saves and reads a single notification on/off flag in the "noti_info" shared-preferences file.
 */
package com.caldelix.uni.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UniClientSharedPreferences {
    private static final String PREFERENCES_NAME_NOTI = "noti_info";
    private final static String PREFERENCES_NAME_NOTI_ENABLE="noti_enable";
    public static void keepNotiEnable(Context context, boolean isEnable) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME_NOTI,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PREFERENCES_NAME_NOTI_ENABLE,isEnable);
        editor.commit();
    }
    public static boolean readNotiEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME_NOTI,
                context.MODE_PRIVATE);
        // Returns true when no value has ever been saved. keepNotiEnable uses commit, which writes
        // synchronously.
        return sp.getBoolean(PREFERENCES_NAME_NOTI_ENABLE, true);
    }

}
