package com.caldelix.uni.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Fixed values of the map screens.
 */
public class Constants {
	/** Where the maps start before a location is known: Zhongguancun, Beijing. */
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983, 116.316);
}
