package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.ui.UpdateDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's pushes reach their handlers: a friend joining the app (accountRs.update) and a friend's new
 * profile (otherUserInfo.update, answering the poll) show in the friend list, a new version (version.notify)
 * brings the update dialog, and a revoked token (InvalidToken) marks the account's token invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class PushesTest {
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
	public void pushesReachTheirHandlers() throws Exception {
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		Ui.addressBook(host);
		host.run(3000); // the first sign-in's friend list comes in
		server.signUp("f:1003");
		server.updateProfile("f:1002", "Bruno C. Costa", "Jazz drummer");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the next poll
		host.run(3000);
		SignIn.click(host.top(), R.id.title_right_btn);
		host.waitForActivity(AddAccountsActivity.class, Ui.WAIT);
		Ui.tap(host, "Connect");
		host.waitForActivity(FirstFriendsActivity.class, Ui.WAIT);
		host.waitFor("Bruno's new name", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Bruno C. Costa") != null);
		// Chloe is on Uni now: she is offered to add, no longer to invite
		host.waitFor("Chloe on Uni", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Chloe Martin") != null);
		String screen = host.screen();
		assertTrue(screen, screen.indexOf("Chloe Martin") < screen.indexOf("Not on Uni"));
		host.back();
		host.back();
		host.waitForActivity(MainActivity.class, Ui.WAIT);

		server.pushVersion(1, "9.9.9", "Uni 9.9.9", "Faster chats");
		host.waitFor("the update dialog", Ui.WAIT, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		String notes = Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(notes, notes.contains("9.9.9") && notes.contains("Faster chats"));

		server.invalidateToken("f:1001");
		host.waitFor("Alice's token marked invalid", Ui.WAIT, () -> ConnectedSqliteHelper.instance(main)
				.queryAllTokenToHashMap(ConnectedContentProvider.query(main, "serach/token")).get("1001").valid == TokenModel.FALG_INVALID);
		assertEquals(1, server.signedIn("f:1001"));
	}
}
