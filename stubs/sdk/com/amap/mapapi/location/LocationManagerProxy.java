// Stand-in for AMap's LocationManagerProxy (a location device, not rebuilt): hands the calls on to
// Android's LocationManager.
package com.amap.mapapi.location;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

public class LocationManagerProxy {
	private LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return manager.getBestProvider(criteria, enabledOnly);
	}

	/** Without a provider there is nothing to listen to. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			LocationListener listener) {
		if (provider != null) {
			manager.requestLocationUpdates(provider, minTime, minDistance, listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		manager.removeUpdates(listener);
	}

	/** Nothing is held beyond the platform's manager. */
	public void destory() {
	}
}
