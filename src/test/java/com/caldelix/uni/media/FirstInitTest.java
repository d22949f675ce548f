/*
 * Signs in, opens the address book, lets the host run 2 s, then goes through the title bar's right
 * button to the account screen and taps "Connect" to reach the friend list. Each friend's name and
 * a profile field ("Drummer", "Architect") must appear there, so both the friend list and the
 * separate profile data have to arrive.
 */
package com.caldelix.uni.media;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first sign-in fetches the account's friends and their profiles, which the friend list then shows. */
@RunWith(RobolectricTestRunner.class)
public class FirstInitTest {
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
	public void friendsAndProfilesAreFetched() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		Ui.addressBook(host);
		// Gives the host 2 s of work after the address book opens before its title bar button is
		// tapped.
		host.run(2000);
		SignIn.click(host.top(), R.id.title_right_btn);
		host.waitForActivity(AddAccountsActivity.class, Ui.WAIT);
		Ui.tap(host, "Connect");
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		// Each text is awaited on its own with the full WAIT, so the order they appear on screen
		// does not matter.
		for (String shown : new String[] { "Bruno Costa", "Drummer", "Chloe Martin", "Architect" }) {
			host.waitFor(shown, Ui.WAIT, () -> SignIn.text(Ui.root(host), shown) != null);
		}
	}
}
