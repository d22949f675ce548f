/*
 * Sends the device's location from a chat and checks both the message the server gets and how the
 * list draws it. A received location message is planted first. The panel's Location item then
 * opens MyLocActivity, where a simulated GPS fix drives the app's address lookup, and once the
 * centre tip shows the address the title button sends. waitForMessage finds the type 4 message by
 * its address, and viewType compares the adapter's view types of the received and the sent rows.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MyLocActivity;
import com.caldelix.uni.ui.MsgsListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat's "+" panel → Location → the device's fix, its address from the server's geocoding → sent as a location
 * message, listed in a row of its own kind beside a received one.
 */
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
		// Type 4 is the same location kind waited for later; this message gives the list a
		// received row to compare with the sent one.
		server.sendMessage("f:1002", "f:1001", 4, "{\"location\":\"Berlin, Germany\",\"latitude\":52.52,\"longitude\":13.405}");
		SignIn.click(chat, R.id.chats_action_soft_input_panel);
		Ui.tapItem(host, "Location");
		MyLocActivity map = host.waitForActivity(MyLocActivity.class, Ui.WAIT);
		Location paris = new Location(LocationManager.GPS_PROVIDER);
		paris.setLatitude(48.8566);
		paris.setLongitude(2.3522);
		// The fix goes through the shadow LocationManager, so the app's location listener gets it
		// as a GPS fix.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
		TextView tip = (TextView) map.findViewById(R.id.map_center_marker_tip);
		host.waitFor("the address", Ui.WAIT, () -> tip.getText().toString().contains("Paris"));
		SignIn.click(map, R.id.title_right_btn);
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		String content = Ui.waitForMessage(host, server, 4, "Paris, France");
		assertTrue(content, content.contains("48.8566") && content.contains("2.3522"));

		// Bruno's place and mine are rows of two layouts: the list never hands one's row to the other
		ListView list = SignIn.find(chat.getWindow().getDecorView(), MsgsListView.class);
		// The sent row shows the coordinates with hemisphere letters and the distance to the
		// address, here 0 km.
		String mine = "48.8566 N, 2.3522 E (0 km from Paris, France)";
		host.waitFor("both places listed", Ui.WAIT, () -> SignIn.text(list, "Berlin, Germany") != null && SignIn.text(list, mine) != null);
		assertNotEquals(viewType(list, "Berlin, Germany"), viewType(list, mine));
	}

	private static int viewType(ListView list, String text) {
		// Finds the row showing the text, maps it back to its adapter position, and asks the
		// adapter which layout type that position uses.
		return list.getAdapter().getItemViewType(list.getPositionForView(Ui.listRow(list, text)));
	}
}
