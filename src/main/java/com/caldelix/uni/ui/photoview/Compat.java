/*
 * Schedules a runnable on a view after one 60 fps frame, which integer division makes 1000/60 = 16
 * ms.
 */
package com.caldelix.uni.ui.photoview;

import android.view.View;

public class Compat {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
