// Stand-in for Google Maps' LocationSource (a map renderer, not rebuilt): what gives the map the
// device's location.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
