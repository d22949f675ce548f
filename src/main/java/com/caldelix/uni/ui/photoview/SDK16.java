/*
 * Provides an API 16 targeted static postOnAnimation entry taking a view and a runnable.
 */
package com.caldelix.uni.ui.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
    }
}
