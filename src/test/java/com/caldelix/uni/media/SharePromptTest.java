/*
 * Checks that an account's first sign-in ends at ShareDialogActivity and that confirming it
 * records a share on the server. The sign-in goes through the login screen with SignIn.connect,
 * and the confirm button returns to LoginActivity. The server's account record must then list the
 * account's own id as its first share.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.ShareDialogActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first sign-in ends with the prompt to share the app; Share tells the server. */
@RunWith(RobolectricTestRunner.class)
public class SharePromptTest {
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
	public void sharesAfterTheFirstSignIn() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, Ui.WAIT);
		SignIn.connect(host, login, 'v', "Roman Ivanov");
		ShareDialogActivity prompt = host.waitForActivity(ShareDialogActivity.class, Ui.WAIT);
		SignIn.click(prompt, R.id.dialog_confirm);
		host.waitForActivity(LoginActivity.class, Ui.WAIT);
		// The share reaches the server after the screen changes, so the shares array is polled
		// until it is non-empty before its first element is read.
		host.waitFor("the share on the server", Ui.WAIT, () -> server.account("v:8001").getAsJsonArray("shares").size() > 0);
		assertEquals("v:8001", server.account("v:8001").getAsJsonArray("shares").get(0).getAsString());
	}
}
