/*
 * Callback pair reporting a cache operation's failure code or its completion bundle.
 */
package com.caldelix.uni.cache;

import android.os.Bundle;

public interface DBCacheListener {

    public void onError(final int errorCode);

    public void onComplete(Bundle bundle);
}
