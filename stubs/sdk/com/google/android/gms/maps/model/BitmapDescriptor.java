// Stand-in for Google Maps' BitmapDescriptor (a map renderer, not rebuilt): a marker's image.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
