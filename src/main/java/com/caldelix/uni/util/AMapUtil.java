package com.caldelix.uni.util;

import android.content.Context;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.google.android.gms.maps.GoogleMap;

/**
 * Helpers of the map screens.
 */
public class AMapUtil {

	/**
	 * True when the map is there to use; otherwise says so in a toast.
	 */
	public static boolean checkReady(Context context, GoogleMap map) {
		if (map == null) {
			Toast.makeText(context, R.string.google_service_not_available, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
