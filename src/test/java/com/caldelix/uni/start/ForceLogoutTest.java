package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import java.net.URI;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ForceLogoutActivity;
import com.caldelix.uni.activity.LoginActivity;

/**
 * Signed in on another device, the app is logged out (store wiped, the sign-in screen says why);
 * a forced logout left for the next launch shows its screen, whose "sign in again" leads to sign-in.
 * That sign-in screen, left within its first second, shows no notice afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceLogoutTest {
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
	public void signedInElsewhere() throws Exception {
		StartSupport.catchExits();
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");

		WebSocketClient other = secondDevice("f:1001");
		StartSupport.waitFor(host, "logged out", () -> StartSupport.exits.get() > 0 && host.top() instanceof LoginActivity
				&& StartSupport.rows(host, "my_sns_user") == 0);
		other.close();
		LoginActivity login = (LoginActivity) host.top();
		assertEquals(1, login.getIntent().getIntExtra(LoginActivity.PARAM_IS_STATUS, 0));
		StartSupport.waitFor(host, "the reason", () -> host.screen().contains(login.getString(R.string.dialog_multi_device_message)));

		// the next launch with a forced logout left for it
		host.app.getSharedPreferences(host.app.getString(R.string.client_shared_preferencesname), Context.MODE_PRIVATE).edit()
				.putBoolean("log_out", true).commit();
		host.launch();
		ForceLogoutActivity notice = host.waitForActivity(ForceLogoutActivity.class, StartSupport.WAIT);
		SignIn.click(notice, R.id.dialog_confirm);
		host.waitFor("sign-in", StartSupport.WAIT, () -> host.top() instanceof LoginActivity);
		assertFalse(host.app.getSharedPreferences(host.app.getString(R.string.client_shared_preferencesname),
				Context.MODE_PRIVATE).getBoolean("log_out", true));

		// a sign-in screen of that kind left before its notice is due: the notice doesn't come after it
		Dialog reason = ShadowAlertDialog.getLatestAlertDialog();
		host.top().finish();
		host.step();
		host.app.startActivity(new Intent(host.app, LoginActivity.class).putExtra(LoginActivity.PARAM_IS_STATUS, 1)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.waitForActivity(LoginActivity.class, StartSupport.WAIT).finish();
		host.step();
		host.run(1500);
		assertSame(reason, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Another phone signs in as snsId, with a token of its own. */
	private static WebSocketClient secondDevice(String snsId) throws Exception {
		String token = server.issueToken(snsId);
		WebSocketClient c = new WebSocketClient(new URI("wss://localhost:" + server.wsPort() + StubServer.WS_PATH)) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"p0\":\"setting\",\"p1\":\"socketInit\",\"p2\":\"android\",\"p3\":\"en\",\"p4\":\"1.0\",\"p5\":\"other-phone\"}");
				send("{\"p0\":\"accounts\",\"p1\":\"bind\",\"p2\":\"" + snsId + "\",\"p3\":{\"t0\":\"" + token + "\"},\"p5\":0}");
			}

			@Override
			public void onMessage(String message) {
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		c.setSocketFactory(SSLContext.getDefault().getSocketFactory());
		assertTrue(c.connectBlocking());
		return c;
	}
}
