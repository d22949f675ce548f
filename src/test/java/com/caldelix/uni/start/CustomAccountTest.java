/*
 * Launches to the sign-in screen, starts the custom account screen from it with an explicit
 * intent, and checks the page text. It then presses back and waits until the very same
 * LoginActivity instance is on top again.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.activity.CustomAccountActivity;
import com.caldelix.uni.activity.LoginActivity;

/** The custom account page, reached by intent, shows its page and backs out to where it came from. */
@RunWith(RobolectricTestRunner.class)
public class CustomAccountTest {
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
	public void showsThePage() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);
		login.startActivity(new Intent(login, CustomAccountActivity.class));
		host.waitForActivity(CustomAccountActivity.class, StartSupport.WAIT);
		assertTrue(host.screen().contains("Custom account"));
		host.back();
		// Compares by identity, so the sign-in screen must be resumed rather than recreated.
		host.waitFor("back", StartSupport.WAIT, () -> host.top() == login);
	}
}
