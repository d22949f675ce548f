/*
 * Signs in as 'f', checks the token-refresh bar is hidden, then has the stub server invalidate the
 * token and waits for the bar to appear. The reconnect screen lists the account under its platform
 * label. Connecting that row and picking the user on the WebView must drop the row, show the
 * success toast, and store a new valid token the server accepts. The bar must then be hidden once
 * back on the main screen.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.ReconnectActivity;

/** A revoked token brings the main screen's bar; its screen signs the account in again and the server takes the new token. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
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
	public void reauthorisesTheRevokedAccount() {
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_token_refresh_tip_container);
		// isShown also needs every parent visible, so this tests what the user actually sees.
		assertTrue(!bar.isShown());

		server.invalidateToken("f:1001");
		host.waitFor("the bar", StartSupport.WAIT, () -> bar.isShown());
		SignIn.click(main, R.id.reconnect_go_btn);
		ReconnectActivity reconnect = host.waitForActivity(ReconnectActivity.class, StartSupport.WAIT);
		// The platform label comes from the app's resources, so the row match follows the app's
		// own strings.
		String facebook = reconnect.getString(R.string.info_platform_f);
		host.waitFor("Facebook listed", StartSupport.WAIT, () -> SignIn.text(reconnect.getWindow().getDecorView(), facebook) != null);
		SignIn.click(SignIn.row(reconnect.getWindow().getDecorView(), facebook).findViewById(R.id.connect_btn));
		host.waitFor("the Facebook page", StartSupport.WAIT, () -> host.top() != reconnect
				&& SignIn.find(host.top().getWindow().getDecorView(), WebView.class) != null);
		SignIn.pick(host, SignIn.find(host.top().getWindow().getDecorView(), WebView.class), "Alice Moreau");
		// The label vanishing from the screen is how the list shows the account no longer needs
		// reconnecting.
		host.waitFor("the account reconnected", StartSupport.WAIT, () -> host.top() == reconnect
				&& SignIn.text(reconnect.getWindow().getDecorView(), facebook) == null);
		assertEquals(reconnect.getString(R.string.token_update_success), ShadowToast.getTextOfLatestToast());
		// Looked up by the uid without its prefix; index 3 is the valid flag as a string, and
		// indices 0 to 2 are handed to the server check.
		String[] token = StartSupport.token(host, "1001");
		assertEquals("true", token[3]);
		assertTrue(server.accepts("f:1001", token[0], token[1], token[2]));

		host.back();
		host.waitFor("the main screen without the bar", StartSupport.WAIT, () -> host.top() == main && !bar.isShown());
	}
}
