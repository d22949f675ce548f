package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.ui.TitleView;

/**
 * When the socket comes back the app signs in again with its stored token; a revoked token
 * leaves it connected but signed out (the title says so); an account gone from the server logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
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
	public void signsInAgainOnReconnect() {
		StartSupport.catchExits();
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		TitleView title = (TitleView) main.findViewById(R.id.main_title_view);
		assertEquals(1, server.signedIn("f:1001"));

		reconnect(host, () -> {
		});
		host.waitFor("signed in again", StartSupport.WAIT, () -> server.signedIn("f:1001") == 1 && !title.statusLayout.isShown());

		// the network revokes the token while the app is away: the next sign-in is refused and the title shows it
		reconnect(host, () -> server.invalidateToken("f:1001"));
		host.waitFor("the refusal shown", StartSupport.WAIT, () -> TitleView.FLAG_TYPE == 3 && title.statusLayout.isShown());
		assertEquals(main.getString(R.string.disconnected), title.statusTextView.getText().toString());
		assertEquals(0, server.signedIn("f:1001"));
		assertEquals(0, StartSupport.exits.get());

		// another device unbinds the account: the next sign-in logs out
		reconnect(host, () -> server.unbind("f:1001"));
		StartSupport.waitFor(host, "logged out", () -> StartSupport.exits.get() > 0 && host.top() instanceof LoginActivity
				&& StartSupport.rows(host, "my_sns_user") == 0);
		assertEquals(0, StartSupport.rows(host, "serach/token"));
		assertFalse(host.top().getIntent().hasExtra("is_status"));
	}

	/** The server drops the connection; what happens meanwhile happens; the app connects again. */
	private static void reconnect(Host host, Runnable meanwhile) {
		server.dropConnections();
		host.waitFor("the connection lost", StartSupport.WAIT, () -> !ConnectedApplication.SOCKETCONNECTED.get());
		meanwhile.run();
		host.waitFor("a new connection", StartSupport.WAIT, () -> ConnectedApplication.SOCKETCONNECTED.get());
	}
}
