package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Messages sent while the app was offline come with the unread history when it signs in again. */
public class UnreadSyncTest extends AppCase {

	@Test
	public void unreadAtStart() {
		signIn();
		server.dropConnections();
		host.waitFor("offline", WAIT, () -> server.signedIn(ALICE) == 0);
		server.sendMessage(BRUNO, ALICE, "while offline 1");
		server.sendMessage(BRUNO, ALICE, "while offline 2");
		assertTrue(server.unread(ALICE).size() == 2);
		host.waitFor("signed in again", WAIT, () -> server.signedIn(ALICE) > 0);
		waitText("while offline 2");
		host.waitFor("the queue served", WAIT, () -> server.unread(ALICE).isEmpty());
		openChat("while offline 2");
		waitText("while offline 1");
	}
}
