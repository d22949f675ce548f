package com.caldelix.uni.media;

import static org.junit.Assert.assertTrue;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message sent to Alice before she was on the app waits on the server and shows once she has signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartChatTest {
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
	public void unreadMessagesComeInAtStart() {
		server.signUp("f:1002");
		server.sendMessage("f:1002", "f:1001", "Join me on Uni!");
		assertTrue(server.unread("f:1001").contains("Join me on Uni!"));
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		host.waitFor("Bruno's message in the chats", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Join me on Uni!") != null);
		assertTrue(server.unread("f:1001").isEmpty());
	}
}
