/*
 * Signs in, taps "Search" to open the global search screen, types "okafor" and presses its search
 * button, then picks the row "David Okafor" and waits for his profile screen. The query is
 * lowercase while the name is capitalised, so the test only passes if the lookup ignores case.
 */
package com.caldelix.uni.media;

import android.widget.EditText;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.GlobalSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's search finds a friend of a friend on the server by name and opens their profile. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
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
	public void findsPeopleOnTheServer() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		Ui.tap(host, "Search");
		GlobalSearchActivity search = host.waitForActivity(GlobalSearchActivity.class, Ui.WAIT);
		((EditText) search.findViewById(R.id.search_global)).setText("okafor");
		SignIn.click(search, R.id.search_view_btn);
		// The result is a row for a person found on the server, picked by the displayed name.
		Ui.pickRow(host, "David Okafor");
		host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		// "Lagos" is a profile field, so its presence shows the profile's data arrived, not just
		// the screen.
		host.waitFor("David's profile", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Lagos") != null);
	}
}
