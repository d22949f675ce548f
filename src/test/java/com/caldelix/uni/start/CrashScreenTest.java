/*
 * Signs in, opens the crash screen over the main screen by an explicit intent, and presses its
 * confirm button. It then expects the app to have called System.exit exactly once, to be showing
 * the sign-in screen, and to have kept the one stored account. The exit catcher has to be
 * installed before the app runs.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.CrashCatchActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;

/** The crash screen, reached by intent over the main screen: OK closes the app to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {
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
	public void okClosesTheApp() {
		// Installed before launch, so the app's System.exit becomes a counted Exit instead of
		// ending the test JVM.
		StartSupport.catchExits();
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		main.startActivity(new Intent(main, CrashCatchActivity.class));
		CrashCatchActivity crash = host.waitForActivity(CrashCatchActivity.class, StartSupport.WAIT);
		SignIn.click(crash, R.id.dialog_confirm);
		// StartSupport.waitFor keeps waiting past the Exit the confirm click throws, and both
		// conditions must hold together.
		StartSupport.waitFor(host, "the app closed", () -> StartSupport.exits.get() == 1 && host.top() instanceof LoginActivity);
		// One row left means closing from the crash screen does not wipe the store.
		assertEquals(1, StartSupport.rows(host, "my_sns_user"));
	}
}
