/*
 * Signs in as Frank Miller on the 't' platform and goes through the address book's title button
 * and "Connect" to his friend list, where Grace Kim's row offers an invite control. Tapping it
 * opens the invite dialog; the test types a message, confirms, and returns to the friend list. It
 * then waits for the server to record an invite, checks the first recorded one's text, and waits
 * until Grace's row shows the invited control.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;
import com.caldelix.uni.activity.InviteDialogActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A friend not on the app is invited from my account's friend list; the invite reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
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
	public void invitesAFriend() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 't', "Frank Miller");
		Ui.addressBook(host);
		SignIn.click(host.top(), R.id.title_right_btn);
		host.waitForActivity(AddAccountsActivity.class, Ui.WAIT);
		Ui.tap(host, "Connect");
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		host.waitFor("Grace in the list", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Grace Kim") != null);
		View grace = SignIn.text(Ui.root(host), "Grace Kim");
		// Climbs from the name text through its parents until one holds the invite control; that
		// ancestor is Grace's row.
		while (grace.findViewById(R.id.address_item_invite_click) == null) {
			grace = (View) grace.getParent();
		}
		SignIn.click(grace.findViewById(R.id.address_item_invite_click));
		InviteDialogActivity dialog = host.waitForActivity(InviteDialogActivity.class, Ui.WAIT);
		((EditText) dialog.findViewById(R.id.invite_content)).setText("Come chat with me, Grace!");
		SignIn.click(dialog, R.id.dialog_invite_ok);
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		// Returning to the friend list does not mean the server has the invite, so the test waits
		// on the server's own list before reading it.
		host.waitFor("the invite on the server", Ui.WAIT, () -> !server.invites().isEmpty());
		String invite = server.invites().get(0);
		// The record must hold "-> ", the recipient "t:2002", the typed text and then "
		// @Example_App" in that order.
		assertTrue(invite, invite.contains("-> t:2002: Come chat with me, Grace! @Example_App"));
		host.waitFor("Grace shown as invited", Ui.WAIT, () -> {
			// The row is found afresh on each poll rather than reusing the earlier view, so a
			// redrawn list is still read.
			View row = SignIn.text(Ui.root(host), "Grace Kim");
			while (row.findViewById(R.id.address_item_invited_click) == null) {
				row = (View) row.getParent();
			}
			return row.findViewById(R.id.address_item_invited_click).isShown();
		});
	}
}
