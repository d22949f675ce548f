package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LaunchActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;

/** The launcher routes a fresh install to sign-in, and a signed-in one past the update notice to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		server.pushVersion(1, "9.9", "Uni 9.9", "Faster chats");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void routesByStoredAccountsAndVersion() {
		Host host = new Host();
		assertTrue(host.launch() instanceof LaunchActivity);
		// a fresh install of a new version: sign-in, with the guide
		LoginActivity login = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);
		assertTrue(login.getIntent().getBooleanExtra("is_guide", false));
		SignIn.as(host, 'f', "Alice Moreau");

		// launched again: the server's newer version is offered, "Later" goes on to the stored account
		host.launch();
		host.waitFor("the update notice", StartSupport.WAIT, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.dialog_cancel) != null;
		});
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((android.widget.TextView) update.findViewById(R.id.update_content)).getText().toString().contains("9.9"));
		SignIn.click(update.findViewById(R.id.dialog_cancel));
		MainActivity main = host.waitForActivity(MainActivity.class, StartSupport.WAIT);
		java.util.ArrayList<?> users = main.getIntent().getParcelableArrayListExtra(LaunchActivity.FLAG_SNS_USER);
		assertEquals(1, users.size());

		// once put off, the notice waits a day: the next launch goes straight on
		host.launch();
		host.waitFor("the main screen again", StartSupport.WAIT, () -> host.top() instanceof MainActivity && host.top() != main);
	}
}
