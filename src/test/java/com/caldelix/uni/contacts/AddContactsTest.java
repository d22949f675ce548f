/*
 * Shares one stub server across the class and signs in as Alice Moreau on the f network. It opens
 * that network's friend list through the Ui helper with the network prefix and the menu label,
 * then waits for both of her friends.
 */
package com.caldelix.uni.contacts;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;

/** The address book's "+" lists my accounts; picking one lists its friends from the network. */
@RunWith(RobolectricTestRunner.class)
public class AddContactsTest {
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
	public void pickMyAccountToSeeItsFriends() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		// The "f" prefix matches the one used to sign in, so the list opened is that account's
		// friends.
		Ui.openFriends(host, main, "f", "Add Facebook friends");
		host.waitFor("Alice's friends", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa") && Ui.shows(host, "Chloe Martin"));
	}
}
