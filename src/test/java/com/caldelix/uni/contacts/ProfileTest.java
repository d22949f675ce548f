/*
 * Signs up f:1002 so that this friend is on the app, signs in, and opens the friend's profile from
 * the friends list. The profile must list two mutual friends. Trust and then untrust must change
 * the trusted list on the server from ["f:1002"] to []. The see-more link must load the network
 * page in a WebView. After backing out, the friends row must reflect the untrusted state. Opening
 * the profile again and tapping Chat must lead to ChatsActivity.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AdapterView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.WebActivity;

/** A friend's profile: mutual friends, trust and untrust, the network page and chat. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void friendProfile() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		Ui.openFriends(host, main, "f", "Add Facebook friends");
		host.waitFor("Bruno", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa"));
		Ui.tapRow(host, "Bruno Costa");
		ComplexConditionFriendInfoActivity info = host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		host.waitFor("Bruno's profile", Ui.WAIT, () -> Ui.shows(host, "Lisbon") && Ui.shows(host, "Trust"));
		// his friends other than me: David and Elena
		host.waitFor("the mutual friends strip", Ui.WAIT,
				() -> count((AdapterView<?>) info.findViewById(R.id.friend_info_friends)) == 2);

		// Each click is followed by waiting for the label to flip, because the server record is
		// read only after the app has finished the call.
		SignIn.click(info, R.id.info_op_add_trust);
		host.waitFor("Untrust", Ui.WAIT, () -> Ui.shows(host, "Untrust"));
		assertEquals("[\"f:1002\"]", server.account("f:1001").get("trusted").toString());
		SignIn.click(info, R.id.info_op_remove_trust);
		host.waitFor("Trust", Ui.WAIT, () -> Ui.shows(host, "Trust"));
		assertEquals("[]", server.account("f:1001").get("trusted").toString());

		SignIn.click(info, R.id.friend_info_account_view_see_more);
		WebActivity web = host.waitForActivity(WebActivity.class, Ui.WAIT);
		// The friend's id "f:1002" becomes platform "f" in the path and uid 1002 in the query, all
		// under the stub server's base address.
		assertEquals(server.httpBase() + "/oauth/f/user?uid=1002",
				shadowOf(SignIn.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		host.back();

		// the list I came from shows the trust the profile left
		host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		Ui.title(host, false);
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		// The add button shows because the last action on the profile was untrust.
		assertTrue(Ui.row(host, "Bruno Costa").findViewById(R.id.address_add_click).isShown());

		Ui.tapRow(host, "Bruno Costa");
		ComplexConditionFriendInfoActivity again = host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		// The profile loads afresh, so the test waits for the Chat label before clicking the
		// button.
		host.waitFor("the chat button", Ui.WAIT, () -> Ui.shows(host, "Chat"));
		SignIn.click(again, R.id.info_op_go_chat);
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
	}

	/**
	 * The adapter can still be null before the mutual friends load; counting that as zero keeps
	 * the wait polling instead of throwing.
	 */
	private static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}
}
