package com.caldelix.uni.util;

import android.content.Context;

/**
 * Converts between display units.
 */
public class DisplayUtil {

	/**
	 * Density-independent pixels to pixels, rounded: 160dp at density 3.0 is 480.
	 */
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
