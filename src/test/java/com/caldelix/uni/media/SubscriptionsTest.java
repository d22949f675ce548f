/*
 * Signs in and polls the server until the connection's subscription set equals the five expected
 * push names. Set equality ignores order, so only a missing or an extra subscription keeps the
 * wait from ending.
 */
package com.caldelix.uni.media;

import java.util.Set;
import java.util.TreeSet;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Once signed in, the app subscribes its connection to the account, own-info, profile, friend-list and chat pushes. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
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
	public void theConnectionSubscribes() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		Set<String> all = new TreeSet<>(Set.of("accountRs", "localInfo", "snsUserInfo", "snsFriends", "chatMsg"));
		host.waitFor("the subscriptions", Ui.WAIT, () -> server.subscriptions("f:1001").equals(all));
	}
}
