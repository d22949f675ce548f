/*
 * Signs in, opens a friend's profile from the friends list, and then opens that friend's own
 * friends on SecondDegreeFriendsActivity. That list must show one account on the app and one
 * marked as not on it. Tapping the row of the one on the app opens that account's profile; a title
 * back returns to the list. The list's title action opens InfoSettingOpDialogActivity as a menu,
 * and its cancel button must bring the list back.
 */
package com.caldelix.uni.contacts;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.InfoSettingOpDialogActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SecondDegreeFriendsActivity;

/** A friend's friends, per platform, open to their profiles; the screen's menu opens and closes. */
@RunWith(RobolectricTestRunner.class)
public class SecondDegreeTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
		server.signUp("f:1004");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void friendsOfAFriend() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		Ui.openFriends(host, main, "f", "Add Facebook friends");
		host.waitFor("Bruno", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa"));
		Ui.tapRow(host, "Bruno Costa");
		host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		// "All" appears once the profile's friends section has loaded; the button that opens the
		// full list is clicked only after that.
		host.waitFor("his friends", Ui.WAIT, () -> Ui.shows(host, "All"));
		SignIn.click(host.top(), R.id.friend_info_friends_op);
		host.waitForActivity(SecondDegreeFriendsActivity.class, Ui.WAIT);
		// David is on the app, Elena is not
		host.waitFor("Bruno's friends", Ui.WAIT,
				() -> Ui.shows(host, "David Okafor") && Ui.shows(host, "Elena Petrova") && Ui.shows(host, "Not on Uni"));

		// Only the row of the account on the app is tapped, and its profile must load with the
		// city and the Chat button.
		Ui.tapRow(host, "David Okafor");
		host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		host.waitFor("David's profile", Ui.WAIT, () -> Ui.shows(host, "Lagos") && Ui.shows(host, "Chat"));
		Ui.title(host, false);

		host.waitForActivity(SecondDegreeFriendsActivity.class, Ui.WAIT);
		// On this screen the title action opens the menu activity rather than going back.
		Ui.title(host, true);
		host.waitForActivity(InfoSettingOpDialogActivity.class, Ui.WAIT);
		// The view id keeps its spelling as declared; cancelling must return to the list, not just
		// close the menu.
		SignIn.click(host.top(), R.id.cancle_btn);
		host.waitForActivity(SecondDegreeFriendsActivity.class, Ui.WAIT);
	}
}
