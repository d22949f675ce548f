// Stand-in for Google Maps' MarkerOptions (a map renderer, not rebuilt): what a marker shows.
package com.google.android.gms.maps.model;

/**
 * Holds marker settings for Marker; unlike Google Maps' class, it offers no getters.
 */
public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;
	boolean draggable;
	boolean visible = true;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
