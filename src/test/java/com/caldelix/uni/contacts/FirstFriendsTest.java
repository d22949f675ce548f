/*
 * Signs in on platform 't' with only t:2002 already signed up, then opens the friends list of the
 * signed-in account. Tapping add on one row must put t:2002 on the trusted list of t:2001 on the
 * server. Tapping invite on the other row opens InviteDialogActivity; confirming it returns to the
 * list, and the server records an invite naming t:2003. Two backs through the title, by way of
 * AddAccountsActivity, then reach the main screen, where the trusted friend must show in the
 * address book.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;
import com.caldelix.uni.activity.InviteDialogActivity;
import com.caldelix.uni.activity.MainActivity;

/**
 * The friends of one of my accounts: a friend on the app is trusted from the list (and shows in
 * the address book), a friend not on it is invited.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstFriendsTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		// Because this account is signed up, its row offers add; the friend who is not signed up
		// gets the invite button.
		server.signUp("t:2002");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void trustOneFriendAndInviteAnother() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 't', "Frank Miller");
		Ui.openFriends(host, main, "t", "Add Twitter friends");
		host.waitFor("Frank's friends", Ui.WAIT, () -> Ui.shows(host, "Grace Kim") && Ui.shows(host, "Hiro Tanaka"));

		Ui.tapInRow(host, "Grace Kim", R.id.address_add_click);
		host.waitFor("Grace trusted", Ui.WAIT, () -> Ui.row(host, "Grace Kim").findViewById(R.id.address_added_click).isShown());
		assertEquals("[\"t:2002\"]", server.account("t:2001").get("trusted").toString());

		Ui.tapInRow(host, "Hiro Tanaka", R.id.address_item_invite_click);
		host.waitForActivity(InviteDialogActivity.class, Ui.WAIT);
		SignIn.click(host.top(), R.id.dialog_invite_ok);
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		// The invite reaches the server after the dialog has closed, so the test waits for it
		// before reading the list.
		host.waitFor("the invite", Ui.WAIT, () -> !server.invites().isEmpty());
		List<String> invites = server.invites();
		assertTrue(invites.toString(), invites.get(0).contains("t:2003"));
		host.waitFor("Hiro invited", Ui.WAIT, () -> Ui.row(host, "Hiro Tanaka").findViewById(R.id.address_item_invited_click).isShown());

		// the trusted friend is in the address book
		Ui.title(host, false);
		// The friends list was opened from AddAccountsActivity, so it takes two title backs to
		// reach MainActivity.
		host.waitForActivity(AddAccountsActivity.class, Ui.WAIT);
		Ui.title(host, false);
		host.waitForActivity(MainActivity.class, Ui.WAIT);
		host.waitFor("Grace in the address book", Ui.WAIT, () -> Ui.shows(host, "Grace Kim"));
	}
}
