package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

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
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;

/** "Log out" in the sliding menu, confirmed: the store is wiped, the sign-in screen opens and the app exits. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void logsOutAndExits() {
		StartSupport.catchExits();
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.exit_btn_layout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		try {
			SignIn.click(confirm.findViewById(R.id.positiveButton));
		} catch (StartSupport.Exit e) {
			// the screen ends the process once the sign-in screen is asked for
		}
		StartSupport.waitFor(host, "logged out", () -> host.top() instanceof LoginActivity && StartSupport.rows(host, "my_sns_user") == 0);
		assertEquals(0, StartSupport.rows(host, "serach/token"));
		assertEquals(0, StartSupport.rows(host, "my_local_user"));
		assertEquals(2, StartSupport.exits.get());
	}
}
