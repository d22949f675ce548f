/*
 * Maps locale strings and device locales onto the app's three supported locales and onto service
 * locale codes, then applies the chosen locale to the app's resources. initLocale picks either
 * changeStringToLocale for an explicit string or changeToAppLocale for the device default.
 */
package com.caldelix.uni.client.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.prinolix.utils.LogUtil;

import java.util.Locale;

public class FunctionUtil {
    private static final String PREFERENCES_NAME_SERVICE = "service_info";
    private static  String tag;
    public static void initLocale(Context context,String locale)
    {
        // Null, empty or "auto" fall back to the device default. Any other string must be one
        // changeStringToLocale accepts, otherwise the configuration receives a null locale.
        Locale locale_ot=null;
        if(locale!=null&&!locale.equals("")) {
            if (!locale.equals("auto"))
                locale_ot=changeStringToLocale(locale);
            else
                locale_ot=changeToAppLocale(Locale.getDefault());
        }else
            locale_ot=changeToAppLocale(Locale.getDefault());
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale_ot;
        resources.updateConfiguration(config, null);
    }

    /**
     * Compares toString() values exactly. For example, zh_CN or zh gives CHINESE, zh_TW or zh_HK
     * gives TAIWAN, and fr_FR or en_US gives ENGLISH.
     */
    public static Locale changeToAppLocale(Locale locale) {
        Locale Locale = java.util.Locale.ENGLISH;


        if (
            locale.toString().equals(Locale.CHINA.toString()) |
            locale.toString().equals(Locale.CHINESE.toString()) |
            locale.toString().equals(Locale.SIMPLIFIED_CHINESE.toString())
        ) {
            Locale = Locale.CHINESE;


        } else if (locale.toString().equals(Locale.TAIWAN.toString()) |
            locale.toString().equals("zh_HK"))
        {
            Locale = Locale.TAIWAN;
        }


        return Locale;
    }
    /**
     * Matches only zh, en and zh_TW, ignoring case. So "ZH" gives CHINESE, but "zh_CN" returns
     * null.
     */
    public static Locale changeStringToLocale(String localestr) {
        Locale Locale = null;
        if (
                localestr.equalsIgnoreCase( Locale.CHINESE.toString())

                ) {
            Locale = Locale.CHINESE;


        } else if (localestr.equalsIgnoreCase(Locale.ENGLISH.toString()))
        {
            Locale = Locale.ENGLISH;
        }else  if (localestr.equalsIgnoreCase( Locale.TAIWAN.toString())) {
            Locale = Locale.TAIWAN;
        }


        return Locale;
    }
    /*make the Locale like zh_CN,zh_Hant and so on*/
    public static String changeToServiceLocale(String str)
    {
        // Kept for anything unmatched, such as "fr". Matching ignores case, so "ZH_cn" gives zh_CN
        // and "zh_hk" gives zh_Hant. A null str throws NullPointerException at the first
        // comparison.
        String ir_str="en_US";


        LogUtil.v(tag,"changeToServiceLocale str "+str);
        if(
                str.equalsIgnoreCase(Locale.CHINA.toString()) |
                        str.equalsIgnoreCase(Locale.CHINESE.toString()) |
                        str.equalsIgnoreCase(Locale.SIMPLIFIED_CHINESE.toString())|
                        str.toString().equalsIgnoreCase("zh")

                ) {
            ir_str = "zh_CN";


        } else if (str.equalsIgnoreCase(Locale.TAIWAN.toString()) |
                str.equalsIgnoreCase("zh_HK") |

                str.toString().equalsIgnoreCase("zh_HANT") |
                str.equalsIgnoreCase("zh_TW")

                )
        {
            ir_str = "zh_Hant";

        }




        return ir_str;
    }

    public static String resolveIdToPlatformType(String id)
    {
        String str="";
        // For example, "abc:12" gives "abc". With no colon, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        int marker=id.indexOf(":");
        str=id.substring(0,marker);
        return str;

    }
}
