package com.caldelix.uni.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MyLocActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's "+" panel → Location → the device's fix, its address from the server's geocoding → sent as a location message. */
@RunWith(RobolectricTestRunner.class)
public class SendLocationTest {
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
	public void sendsMyLocationWithItsAddress() {
		Host host = new Host();
		ChatsActivity chat = Ui.chatWithBruno(host, server);
		SignIn.click(chat, R.id.chats_action_soft_input_panel);
		Ui.tapItem(host, "Location");
		MyLocActivity map = host.waitForActivity(MyLocActivity.class, Ui.WAIT);
		Location paris = new Location(LocationManager.GPS_PROVIDER);
		paris.setLatitude(48.8566);
		paris.setLongitude(2.3522);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
		TextView tip = (TextView) map.findViewById(R.id.map_center_marker_tip);
		host.waitFor("the address", Ui.WAIT, () -> tip.getText().toString().contains("Paris"));
		SignIn.click(map, R.id.title_right_btn);
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		String content = Ui.waitForMessage(host, server, 4, "Paris, France");
		assertTrue(content, content.contains("48.8566") && content.contains("2.3522"));
	}
}
