/*
 * Holds a NativeDBHelper obtained according to the requested cache type and database name.
 */
package com.caldelix.uni.cache;

import android.content.Context;

import com.caldelix.uni.model.ISSAccountModel;

import java.util.List;

public class CacheOperate {

    private NativeDBHelper nativeDBHelper;

    public CacheOperate(int cacheType, Context ctx, String dbName) {
        // Only cache type 1 creates a helper, through NativeDBHelper.GetInstance; any other type
        // leaves nativeDBHelper null.
        switch (cacheType) {
            case 1:
                nativeDBHelper = NativeDBHelper.GetInstance(ctx, dbName);
                break;
        }

    }

    public void updateAccounts(final List<ISSAccountModel> accounts) {
    }

    public void debugShowAccounts() {
    }
}
