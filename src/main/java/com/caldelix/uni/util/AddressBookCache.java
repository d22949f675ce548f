/*
 * Keeps a flat string-to-string map in a single SharedPreferences file, with a uid as the key and
 * a caller-supplied string as the value. Every write and removal is committed synchronously.
 */
package com.caldelix.uni.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AddressBookCache {

    private static final String TAG = "AddressBookCache";
    private static final String PREFERENCES_NAME_ADDRESSbOOK = "address_book";

    /**
     * Argument order is value then key: uid_str is stored under uid, replacing any earlier value
     * for that uid.
     */
    public static void setUidStr(Context context, String uid_str, String uid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_ADDRESSbOOK, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(uid, uid_str);
        editor.commit();
    }

    /**
     * Empties the whole file, dropping the entries for every uid at once.
     */
    public static void clearPhone(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_ADDRESSbOOK, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Returns the empty string when uid has no entry or the file has been cleared.
     */
    public static String readUidStr(Context context, String uid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_ADDRESSbOOK, Context.MODE_APPEND);
        return pref.getString(uid, "");
    }

    /**
     * Removes only this uid's entry; removing a uid that is absent has no effect.
     */
    public static void clearUidStr(Context context, String uid) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_ADDRESSbOOK, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(uid);
        editor.commit();
    }
}
