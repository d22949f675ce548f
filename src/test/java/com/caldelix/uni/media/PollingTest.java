package com.caldelix.uni.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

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

/** A friend added on the network reaches the address book through the app's polling alarm. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {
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
	public void aNewFriendArrivesByPolling() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		openFriends(host, "Chloe Martin"); // the first sign-in's friend list is in
		host.back();
		host.back();
		server.signUp("f:1005");
		server.setFriends("f:1001", "f:1005", true);
		// a minute passes on the phone's clock: the polling alarm is due, and the poll's answers come in
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		host.run(3000);
		openFriends(host, "Elena Petrova");
	}

	/** From the address book, the friend list of Alice's account, showing that friend. */
	private static void openFriends(Host host, String friend) {
		Ui.addressBook(host);
		SignIn.click(host.top(), R.id.title_right_btn);
		host.waitForActivity(AddAccountsActivity.class, Ui.WAIT);
		Ui.tap(host, "Connect");
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		host.waitFor(friend + " among Alice's friends", Ui.WAIT, () -> SignIn.text(Ui.root(host), friend) != null);
	}
}
