/*
 * Connects 'f' first and backs out of the screen that first sign-in brings. It then connects five
 * more login rows and starts four OAuth screens with their request codes, picking a named user on
 * each page's WebView. The server account f:1001 must then hold ten sns ids in bind order. Douban
 * is driven apart: the test fires the view's page-finished callback itself, then reads the token
 * stored under code 5 and checks it with the server.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.oauth.AccessTokenByType;
import com.caldelix.uni.oauth.OAuthDoubanActivity;
import com.caldelix.uni.oauth.OAuthGooglePlusActivity;
import com.caldelix.uni.oauth.OAuthRenRenActivity;
import com.caldelix.uni.oauth.OAuthSkyrockActivity;
import com.caldelix.uni.oauth.OAuthXingActivity;
import com.caldelix.uni.util.AccessTokenKeeperTool;

/**
 * Each platform's sign-in screen hands back a token the server takes: the six of the login
 * screen's rows, then Google+, Xing, Skyrock and RenRen started for their login codes, and Douban.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformSignInTest {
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
	public void everyPlatformSignsIn() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);
		SignIn.connect(host, login, 'f', "Alice Moreau");
		// the first sign-in ends with the prompt to share the app
		host.waitFor("the share prompt", StartSupport.WAIT, () -> host.top() != login);
		host.back();
		host.waitFor("the login screen", StartSupport.WAIT, () -> host.top() == login);
		// Each pair is a row letter and the user to pick, connected in this order, which is also
		// the order the server lists the ids below.
		String[][] rows = { { "t", "Grace Kim" }, { "k", "Karin Vogel" }, { "s", "Wang Fang" }, { "q", "Zhao Lei" },
				{ "v", "Svetlana Orlova" } };
		for (String[] r : rows) {
			SignIn.connect(host, login, r[0].charAt(0), r[1]);
		}
		// Each triple is the screen class, the request code for startActivityForResult, and the
		// user to pick on its page.
		Object[][] others = { { OAuthGooglePlusActivity.class, 15, "Adam Novak" }, { OAuthXingActivity.class, 13, "Wiebke Jansen" },
				{ OAuthSkyrockActivity.class, 9, "Olivier Roux" }, { OAuthRenRenActivity.class, 3, "Wu Xia" } };
		for (Object[] o : others) {
			// Started for a result from the login screen, so that screen receives what the sign-in
			// hands back.
			login.startActivityForResult(new Intent(login, (Class<?>) o[0]), (Integer) o[1]);
			signIn(host, login, (String) o[2]);
		}
		// Waited for because the binds reach the server asynchronously; ten is the first account
		// plus five rows plus four screens.
		host.waitFor("ten accounts bound", StartSupport.WAIT, () -> server.account("f:1001").get("snsIds").getAsJsonArray().size() == 10);
		List<String> ids = new ArrayList<>();
		server.account("f:1001").get("snsIds").getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
		// The exact list fixes both which ids were bound and the order they were added.
		assertEquals(List.of("f:1001", "t:2002", "k:3002", "s:5102", "q:6202", "v:8002", "g:1102", "x:9002", "i:4002", "r:7302"), ids);

		// Douban's page loads its redirect in the view: the code is read when that page has loaded
		login.startActivityForResult(new Intent(login, OAuthDoubanActivity.class), 5);
		host.waitFor("the Douban page", StartSupport.WAIT, () -> host.top() instanceof OAuthDoubanActivity);
		WebView web = SignIn.find(host.top().getWindow().getDecorView(), WebView.class);
		SignIn.pick(host, web, "Feng Bo");
		// Robolectric's WebView loads nothing, so the page-finished callback is invoked by hand
		// with the last loaded url, where the screen reads the code.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		host.waitFor("back from Douban", StartSupport.WAIT, () -> host.top() == login);
		// The token is read back under request code 5, the code the Douban screen was started
		// with.
		AccessTokenByType douban = AccessTokenKeeperTool.readAccessToken(login, 5);
		assertEquals("1202", douban.getUid());
		assertEquals("Feng Bo", douban.getName());
		assertTrue(server.accepts("d:1202", douban.getAccessToken(), douban.getOpenId(), douban.getTokenSecret()));
	}

	/** Picks the user on the sign-in page the started screen shows, and waits for the login screen again. */
	private static void signIn(Host host, Activity login, String name) {
		// The started screen must be on top and contain a WebView before a user can be picked.
		host.waitFor("the sign-in page", StartSupport.WAIT, () -> host.top() != login
				&& SignIn.find(host.top().getWindow().getDecorView(), WebView.class) != null);
		SignIn.pick(host, SignIn.find(host.top().getWindow().getDecorView(), WebView.class), name);
		// Waiting for the login screen keeps one sign-in from overlapping the next in the loop.
		host.waitFor("the sign-in screens to close", StartSupport.WAIT, () -> host.top() == login);
	}
}
