/*
 * Builds MyLocActivity on its own, with no stub server or sign-in, feeds one GPS fix to the shadow
 * LocationManager and then lets about 2 s pass. With no address coming back, the marker tip must
 * still read the load_loc string and the title bar's right button, which would send the location,
 * must not be shown.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.MyLocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location screen's error path: with no answer from the geocoding service the address stays loading and there is nothing to send. */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

	@Test
	public void noAddressNoSend() throws Exception {
		MyLocActivity map = Robolectric.buildActivity(MyLocActivity.class).setup().get();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5074);
		here.setLongitude(-0.1278);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// Twenty rounds of idling the main looper and sleeping 100 ms give background work about 2
		// s of real time and run anything it posts to the main thread.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// One more idle runs whatever was posted during the last sleep before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(map.getString(R.string.load_loc), ((TextView) map.findViewById(R.id.map_center_marker_tip)).getText().toString());
		assertFalse(map.findViewById(R.id.title_right_btn).isShown());
	}
}
