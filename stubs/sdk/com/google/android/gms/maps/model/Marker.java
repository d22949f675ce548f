// Stand-in for Google Maps' Marker (a map renderer, not rebuilt): a marker on a GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
	private MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
