/*
 * Drives the app, against a stub server started once for the class, through a received location
 * message: the test taps its chat row, waits for the map screen, then waits until the map holds a
 * marker. The map draws nothing here, so the test reads the marker list and the info-window
 * listener out of the GoogleMap by reflection and calls the listener itself. It then checks that
 * the activity started next views a geo URI built from the message's coordinates and its escaped
 * place name.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.List;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.activity.SearchLocActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A location Bruno sends is shown in the chat; a tap opens SearchLocActivity, whose marker opens the place in a maps app. */
@RunWith(RobolectricTestRunner.class)
public class ViewLocationTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void opensAReceivedLocation() throws Exception {
		Host host = new Host();
		Ui.chatWithBruno(host, server);
		// The body's latitude, longitude and place name are the values the geo URI asserted below
		// is built from.
		server.sendMessage("f:1002", "f:1001", 4, "{\"location\":\"Berlin, Germany\",\"latitude\":52.52,\"longitude\":13.405}");
		Ui.pickRow(host, "Berlin, Germany");
		SearchLocActivity map = host.waitForActivity(SearchLocActivity.class, Ui.WAIT);
		GoogleMap gMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
		// The marker appears only some time after the activity starts, so reading the list
		// straight away could find it empty.
		host.waitFor("the other's marker", Ui.WAIT, () -> !((List<?>) field(gMap, "markers")).isEmpty());
		// the map draws nothing: the test taps the marker's info window as the renderer would report it
		Marker marker = (Marker) ((List<?>) field(gMap, "markers")).get(0);
		((GoogleMap.OnInfoWindowClickListener) field(gMap, "infoWindowClickListener")).onInfoWindowClick(marker);
		Intent maps = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The label is escaped, so "Berlin, Germany" becomes Berlin%2C%20Germany: the comma is %2C
		// and the space is %20.
		assertEquals("geo:52.52,13.405?q=52.52,13.405(Berlin%2C%20Germany)", maps.getDataString());
	}

	/**
	 * Looks only at fields declared by the object's own class, not its superclasses; a missing or
	 * unreadable field fails the test as an AssertionError.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
