/*
 * Wraps android.util.Log behind one static level: each method logs only when level reaches its
 * threshold, e at 0, w at 1, i at 2, d at 3 and v at 4.
 */
package com.prinolix.utils;

import android.util.Log;

public class LogUtil {
    
    /**
     * At 4 every method logs; at 1, only e and w do.
     */
    private static int level = 4;
    
    public static void d(String tag,String string){
        if (level>=3)Log.d(tag, string);
    }
    
    public static void e(String tag,String string){
        if (level>=0)Log.e(tag, string);
    }
    
    public static void v(String tag,String string){
        if (level>=4)Log.v(tag, string);
    }
    
    public static void i(String tag,String string){
        if (level>=2)Log.i(tag, string);
    }
    
    public static void w(String tag,String string){
        if (level>=1)Log.w(tag, string);
    }
    
}
