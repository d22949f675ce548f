/*
 * Saves, clears and reloads one set of login token fields per social login type, with each type in
 * its own SharedPreferences file. The integer type code selects the file. keepAccessToken copies
 * the name, uid, access token, expiry and refresh token from an AccessTokenByType into the file
 * for its type, plus openId for type 2 and tokenSecret for types 7, 9 and 13. readAccessToken maps
 * the same codes back to the same files and fills a fresh AccessTokenByType; any key that is not
 * present reads as an empty string. clearThe empties one type's file and clearAll walks every
 * code. The four methods keep no shared table, so the codes 1 to 9, 12, 13 and 15 must be kept in
 * step across every switch by hand.
 */
package com.caldelix.uni.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldelix.uni.oauth.AccessTokenByType;
import com.prinolix.utils.LogUtil;

/**
 * Holds only static methods and constants; the only state it relies on is the on-device preference
 * files named below, which persist between calls and across process restarts.
 */
public class AccessTokenKeeperTool {

    /**
     * Log tag used for the verbose lines written when a token is saved or read.
     */
    private static final String TAG = "AccessTokenKeeperTool";
    /**
     * Preference file names, one per login type; each method maps codes to these names itself, so
     * renaming one leaves data saved under the old name unreachable by every method.
     */
    private static final String PREFERENCES_SINA = "preferences_sina";
    private static final String PREFERENCES_TENCENT = "preferences_tencent";
    private static final String PREFERENCES_RENREN = "preferences_renren";
    private static final String PREFERENCES_KAIXIN = "preferences_kaixin";
    private static final String PREFERENCES_DOUBAN = "preferences_douban";
    private static final String PREFERENCES_FACEBOOK = "preferences_facebook";
    private static final String PREFERENCES_TWITTER = "preferences_twitter";
    private static final String PREFERENCES_LINKEDIN = "preferences_linkedin";
    private static final String PREFERENCES_SKYROCK = "preferences_skyrock";
    /**
     * Declared out of code order: Google is code 15, while VK and Xing below are codes 12 and 13.
     */
    private static final String PREFERENCES_GOOGLE = "preferences_google";
    private static final String PREFERENCES_VK = "preferences_vk";
    private static final String PREFERENCES_XING = "preferences_xing";

    /**
     * Writes the fields into the file for accessToken's type and commits them on the calling
     * thread. A code with no case, such as 10, 11 or 14, writes nothing and logs only. The editor
     * is not cleared first, so keys already in the file that are not written here stay as they
     * were. Passing null to putString removes that key from the file.
     */
    public static void keepAccessToken(Context context, AccessTokenByType accessToken) {
        // accessToken must be non-null, since getType is called here before anything is stored.
        LogUtil.v(TAG, "keepAccessToken() type:" + accessToken.getType());
        LogUtil.v(TAG, "keepAccessToken() uid:" + accessToken.getUid());
        LogUtil.v(TAG, "keepAccessToken() name:" + accessToken.getName());
        // Assigned only inside the matched case and used to open the file there; when no case
        // matches it is never read.
        String PREFERENCES_NAME = "";
        switch (accessToken.getType()) {
            case 1:
                PREFERENCES_NAME = PREFERENCES_SINA;
                // Every case writes the same key strings that readAccessToken reads back, so a key
                // renamed here must be renamed in the matching read case too.
                SharedPreferences pref1 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putString("name", accessToken.getName());
                editor1.putString("uid", accessToken.getUid());
                editor1.putString("accessToken", accessToken.getAccessToken());
                editor1.putString("expiresTime", accessToken.getExpiresTime());
                editor1.putString("refreshToken", accessToken.getRefreshToken());
                // commit writes to disk before returning, so a readAccessToken that follows on any
                // thread sees these values; its boolean result is not checked.
                editor1.commit();
                break;

            case 2:
                PREFERENCES_NAME = PREFERENCES_TENCENT;
                SharedPreferences pref2 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putString("openId", accessToken.getOpenId());//腾讯微博多了个openid
                editor2.putString("name", accessToken.getName());
                editor2.putString("uid", accessToken.getUid());
                editor2.putString("accessToken", accessToken.getAccessToken());
                editor2.putString("expiresTime", accessToken.getExpiresTime());
                editor2.putString("refreshToken", accessToken.getRefreshToken());
                editor2.commit();
                break;

            case 3:
                PREFERENCES_NAME = PREFERENCES_RENREN;
                SharedPreferences pref3 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor3 = pref3.edit();
                editor3.putString("name", accessToken.getName());
                editor3.putString("uid", accessToken.getUid());
                editor3.putString("accessToken", accessToken.getAccessToken());
                editor3.putString("expiresTime", accessToken.getExpiresTime());
                editor3.putString("refreshToken", accessToken.getRefreshToken());
                editor3.commit();
                break;

            case 4:
                PREFERENCES_NAME = PREFERENCES_KAIXIN;
                SharedPreferences pref4 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor4 = pref4.edit();
                editor4.putString("name", accessToken.getName());
                editor4.putString("uid", accessToken.getUid());
                editor4.putString("accessToken", accessToken.getAccessToken());
                editor4.putString("expiresTime", accessToken.getExpiresTime());
                editor4.putString("refreshToken", accessToken.getRefreshToken());
                editor4.commit();
                break;

            case 5:
                PREFERENCES_NAME = PREFERENCES_DOUBAN;
                SharedPreferences pref5 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor5 = pref5.edit();
                editor5.putString("name", accessToken.getName());
                editor5.putString("uid", accessToken.getUid());
                editor5.putString("accessToken", accessToken.getAccessToken());
                editor5.putString("expiresTime", accessToken.getExpiresTime());
                editor5.putString("refreshToken", accessToken.getRefreshToken());
                editor5.commit();
                break;

            case 6:
                PREFERENCES_NAME = PREFERENCES_FACEBOOK;
                SharedPreferences pref6 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor6 = pref6.edit();
                editor6.putString("name", accessToken.getName());
                editor6.putString("uid", accessToken.getUid());
                editor6.putString("accessToken", accessToken.getAccessToken());
                editor6.putString("expiresTime", accessToken.getExpiresTime());
                editor6.putString("refreshToken", accessToken.getRefreshToken());
                editor6.commit();
                break;

            case 7:
                // Twitter多了个"tokenSecret"
                PREFERENCES_NAME = PREFERENCES_TWITTER;
                SharedPreferences pref7 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor7 = pref7.edit();
                // Put order within one editor does not matter, since commit applies all pending
                // puts together.
                editor7.putString("tokenSecret", accessToken.getTokenSecret());
                editor7.putString("name", accessToken.getName());
                editor7.putString("uid", accessToken.getUid());
                editor7.putString("accessToken", accessToken.getAccessToken());
                editor7.putString("expiresTime", accessToken.getExpiresTime());
                editor7.putString("refreshToken", accessToken.getRefreshToken());
                editor7.commit();
                break;

            case 8:
                PREFERENCES_NAME = PREFERENCES_LINKEDIN;
                SharedPreferences pref8 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor8 = pref8.edit();
                editor8.putString("name", accessToken.getName());
                editor8.putString("uid", accessToken.getUid());
                editor8.putString("accessToken", accessToken.getAccessToken());
                editor8.putString("expiresTime", accessToken.getExpiresTime());
                editor8.putString("refreshToken", accessToken.getRefreshToken());
                editor8.commit();
                break;

            case 9:
                // Skyrock多了个"tokenSecret"
                PREFERENCES_NAME = PREFERENCES_SKYROCK;
                SharedPreferences pref9 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor9 = pref9.edit();
                editor9.putString("name", accessToken.getName());
                editor9.putString("uid", accessToken.getUid());
                editor9.putString("accessToken", accessToken.getAccessToken());
                // Skyrock and Xing add tokenSecret after accessToken rather than first, as Twitter
                // does; the stored result is the same.
                editor9.putString("tokenSecret", accessToken.getTokenSecret());
                editor9.putString("expiresTime", accessToken.getExpiresTime());
                editor9.putString("refreshToken", accessToken.getRefreshToken());
                editor9.commit();
                break;

            // Codes 10 and 11 fall between this case and Skyrock's; neither these codes nor 14
            // have a case in any method of this class.
            case 12:
                PREFERENCES_NAME = PREFERENCES_VK;
                SharedPreferences pref12 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor12 = pref12.edit();
                editor12.putString("name", accessToken.getName());
                editor12.putString("uid", accessToken.getUid());
                editor12.putString("accessToken", accessToken.getAccessToken());
                editor12.putString("expiresTime", accessToken.getExpiresTime());
                editor12.putString("refreshToken", accessToken.getRefreshToken());
                editor12.commit();
                break;

            case 13:
                // Xing多了个"tokenSecret"
                PREFERENCES_NAME = PREFERENCES_XING;
                SharedPreferences pref13 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor13 = pref13.edit();
                editor13.putString("name", accessToken.getName());
                editor13.putString("uid", accessToken.getUid());
                editor13.putString("accessToken", accessToken.getAccessToken());
                editor13.putString("tokenSecret", accessToken.getTokenSecret());
                editor13.putString("expiresTime", accessToken.getExpiresTime());
                editor13.putString("refreshToken", accessToken.getRefreshToken());
                editor13.commit();
                break;

            // No tokenSecret is written for Google, although readAccessToken reads one for this
            // code, which then comes back as the empty default.
            case 15:
                PREFERENCES_NAME = PREFERENCES_GOOGLE;
                SharedPreferences pref15 = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                SharedPreferences.Editor editor15 = pref15.edit();
                editor15.putString("name", accessToken.getName());
                editor15.putString("uid", accessToken.getUid());
                editor15.putString("accessToken", accessToken.getAccessToken());
                editor15.putString("expiresTime", accessToken.getExpiresTime());
                editor15.putString("refreshToken", accessToken.getRefreshToken());
                editor15.commit();
                break;
        }
    }

    /**
     * 清楚某个登录类型。
     */
    public static void clearThe(Context context, int type) {
        // The switch only picks the file name; the clear and commit below run whatever the code.
        // For a code without a case, the name passed on stays the initial empty string.
        String PREFERENCES_NAME = "";
        switch (type) {
            case 1:
                PREFERENCES_NAME = PREFERENCES_SINA;
                break;

            case 2:
                PREFERENCES_NAME = PREFERENCES_TENCENT;
                break;

            case 3:
                PREFERENCES_NAME = PREFERENCES_RENREN;
                break;

            case 4:
                PREFERENCES_NAME = PREFERENCES_KAIXIN;
                break;

            case 5:
                PREFERENCES_NAME = PREFERENCES_DOUBAN;
                break;

            case 6:
                PREFERENCES_NAME = PREFERENCES_FACEBOOK;
                break;

            case 7:
                PREFERENCES_NAME = PREFERENCES_TWITTER;
                break;

            case 8:
                PREFERENCES_NAME = PREFERENCES_LINKEDIN;
                break;

            case 9:
                PREFERENCES_NAME = PREFERENCES_SKYROCK;
                break;

            case 12:
                PREFERENCES_NAME = PREFERENCES_VK;
                break;

            case 13:
                PREFERENCES_NAME = PREFERENCES_XING;
                break;

            case 15:
                PREFERENCES_NAME = PREFERENCES_GOOGLE;
                break;
        }
        // Clearing removes every key in the chosen file in one edit, so a later readAccessToken
        // for this type gets empty strings for all fields.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 清楚所有的。
     */
    public static void clearAll(Context context) {
        // Keeps the last matched name from one pass to the next: a value of i with no case leaves
        // the previous name in place, so that file is cleared again.
        String PREFERENCES_NAME = "";
        boolean isOver = false;
        // Counts i up from 1 with no loop condition; the only exit is the return at i = 100. For
        // example, i = 10 and 11 clear the Skyrock file again, i = 14 the Xing file, and i = 16 to
        // 99 the Google file, each time with no new effect.
        for (int i = 1; ; i++) {
            switch (i) {
                case 1:
                    PREFERENCES_NAME = PREFERENCES_SINA;
                    break;

                case 2:
                    PREFERENCES_NAME = PREFERENCES_TENCENT;
                    break;

                case 3:
                    PREFERENCES_NAME = PREFERENCES_RENREN;
                    break;

                case 4:
                    PREFERENCES_NAME = PREFERENCES_KAIXIN;
                    break;

                case 5:
                    PREFERENCES_NAME = PREFERENCES_DOUBAN;
                    break;

                case 6:
                    PREFERENCES_NAME = PREFERENCES_FACEBOOK;
                    break;

                case 7:
                    PREFERENCES_NAME = PREFERENCES_TWITTER;
                    break;

                case 8:
                    PREFERENCES_NAME = PREFERENCES_LINKEDIN;
                    break;

                case 9:
                    PREFERENCES_NAME = PREFERENCES_SKYROCK;
                    break;

                case 12:
                    PREFERENCES_NAME = PREFERENCES_VK;
                    break;

                case 13:
                    PREFERENCES_NAME = PREFERENCES_XING;
                    break;

                case 15:
                    PREFERENCES_NAME = PREFERENCES_GOOGLE;
                    break;

                // Code 100 is a stop marker, not a login type; it sets the flag instead of a name.
                case 100:
                    isOver = true;
                    break;
            }
            // Checked before the clear, so the pass with i = 100 touches no file and returns at
            // once.
            if (isOver) {
                return;
            }
            // Each clear is committed on its own, so about a hundred synchronous disk writes run
            // on the calling thread in one call.
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();

        }


    }

    /**
     * 读取缓存的某个登录用户。
     */
    public static AccessTokenByType readAccessToken(Context context, int type) {
        // Built fresh on every call and never null; for a code with no case it is returned with
        // none of its setters called.
        AccessTokenByType accessToken = new AccessTokenByType();
        String PREFERENCES_NAME = "";
        // Lower-case label for the type, set on the result through setTypeName; it is not read
        // from the file.
        String TYPE_NAME = "";
        SharedPreferences pref;
        switch (type) {
            case 1:
                PREFERENCES_NAME = PREFERENCES_SINA;
                TYPE_NAME = "sina";
                // A file that was never written or has been cleared holds no keys, so every
                // getString below falls back to the empty string; an empty accessToken is what a
                // type with nothing saved returns.
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                // Type and type name come from the argument, so they are set even when nothing is
                // stored for this type.
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 2:
                PREFERENCES_NAME = PREFERENCES_TENCENT;
                TYPE_NAME = "tencent";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                // openId is read only for code 2, matching the only case in keepAccessToken that
                // writes it.
                accessToken.setOpenId(pref.getString("openId", ""));
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 3:
                PREFERENCES_NAME = PREFERENCES_RENREN;
                TYPE_NAME = "renren";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
            case 4:
                PREFERENCES_NAME = PREFERENCES_KAIXIN;
                TYPE_NAME = "kaixin";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
            case 5:
                PREFERENCES_NAME = PREFERENCES_DOUBAN;
                TYPE_NAME = "douban";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 6:
                PREFERENCES_NAME = PREFERENCES_FACEBOOK;
                TYPE_NAME = "facebook";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
            case 7:
                PREFERENCES_NAME = PREFERENCES_TWITTER;
                TYPE_NAME = "twitter";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                // tokenSecret is read for codes 7, 9 and 13, the three codes whose keepAccessToken
                // case writes it.
                accessToken.setTokenSecret(pref.getString("tokenSecret", ""));
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 8:
                PREFERENCES_NAME = PREFERENCES_LINKEDIN;
                TYPE_NAME = "linkedin";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 9:
                PREFERENCES_NAME = PREFERENCES_SKYROCK;
                TYPE_NAME = "skyrock";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setTokenSecret(pref.getString("tokenSecret", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
            case 12:
                PREFERENCES_NAME = PREFERENCES_VK;
                TYPE_NAME = "vk";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;

            case 13:
                PREFERENCES_NAME = PREFERENCES_XING;
                TYPE_NAME = "xing";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                accessToken.setTokenSecret(pref.getString("tokenSecret", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
            case 15:
                PREFERENCES_NAME = PREFERENCES_GOOGLE;
                TYPE_NAME = "google";
                pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
                accessToken.setType(type);
                accessToken.setTypeName(TYPE_NAME);
                accessToken.setName(pref.getString("name", ""));
                accessToken.setUid(pref.getString("uid", ""));
                // keepAccessToken writes no tokenSecret for code 15, so this yields the empty
                // default.
                accessToken.setTokenSecret(pref.getString("tokenSecret", ""));
                accessToken.setAccessToken(pref.getString("accessToken", ""));
                accessToken.setRefreshToken(pref.getString("refreshToken", ""));
                accessToken.setExpiresTime(pref.getString("expiresTime", ""));
                break;
        }

        // Logged after the switch, so a code with no case also logs whatever the unset object
        // returns.
        LogUtil.v(TAG, "readAccessToken() type:" + accessToken.getType());
        LogUtil.v(TAG, "readAccessToken() name:" + accessToken.getName());
        LogUtil.v(TAG, "readAccessToken() uid:" + accessToken.getUid());
        return accessToken;
    }

    public static AccessTokenByType updateAccessToken(Context context, int type) {
        return null;
    }
}
