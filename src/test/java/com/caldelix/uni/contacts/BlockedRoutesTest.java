package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
import com.caldelix.uni.activity.BlackListActivity;
import com.caldelix.uni.activity.BlockedRouteLogsActivity;

/**
 * Bruno reached Chloe through me and I cut that route: the legacy blacklist lists Bruno (once, also
 * after a tap reloads it), the blocked-route log lists the route, and confirming on it opens the
 * route again on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedRoutesTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
		server.signUp("f:1003");
		server.signUp("f:1005");
		server.setFriends("f:1001", "f:1005", true);
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void blacklistAndBlockedRoutes() {
		Host host = Ui.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		server.sendMessage("f:1002", "f:1003", "Hi Chloe, Alice's friend here");
		server.sendMessage("f:1005", "f:1003", "Hi Chloe, Elena here");
		// the route is cut from another of my devices, through the same API
		String session = server.issueToken("f:1001");
		assertTrue(api("onOffChat", "session_id=" + session + "&from=f:1002&to=f:1003&on=false").contains("\"status\":200"));
		api("onOffChat", "session_id=" + session + "&from=f:1005&to=f:1003&on=false");

		// nothing in the app opens these screens any more: they are reached by their intents
		host.app.startActivity(new Intent(host.app, BlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.waitForActivity(BlackListActivity.class, Ui.WAIT);
		host.waitFor("Bruno on the blacklist", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa"));
		// a tap reloads the list in place, without listing the accounts twice
		ListView blacklist = (ListView) host.top().findViewById(R.id.black_account_accounts);
		int listed = blacklist.getCount();
		Ui.tapRow(host, "Bruno Costa");
		host.run(2000);
		assertEquals(listed, blacklist.getCount());
		host.back();

		host.app.startActivity(new Intent(host.app, BlockedRouteLogsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		BlockedRouteLogsActivity logs = host.waitForActivity(BlockedRouteLogsActivity.class, Ui.WAIT);
		host.waitFor("the blocked routes", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa \u2192 Chloe Martin")
				&& Ui.shows(host, "Elena Petrova \u2192 Chloe Martin"));
		ListView list = (ListView) logs.findViewById(R.id.blocked_route_logs_listView);
		// the first of two routes, below the list's header row
		int row = list.getPositionForView(Ui.row(host, "Bruno Costa \u2192 Chloe Martin"));
		assertEquals(1, row);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
		host.step();
		SignIn.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
		host.waitFor("the route opened", Ui.WAIT, () -> !Ui.shows(host, "Bruno Costa \u2192 Chloe Martin"));
		String black = api("getBlackAccounts", "session_id=" + session + "&index=0");
		assertTrue(black, !black.contains("f:1002") && black.contains("f:1005"));
	}

	/** A call of the server's legacy API, as another of my devices would make it; the answer's body. */
	private static String api(String call, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.httpBase() + "/api/" + call).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
