package com.caldelix.uni.media;

import static org.junit.Assert.assertTrue;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.app.ConnectedApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When no heartbeat came within the check's period the app kills its socket, and it connects and signs in
 * again. The check is the app's own BeatHeartCheckTimerTask; its java.util.Timer period (120 s, real time)
 * can't be shortened, so the test runs the task's check itself, as the timer would when it falls due.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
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
	public void aLostHeartbeatBringsAReconnect() throws Exception {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		Ui.missHeartbeat(host, server, "f:1001");
		assertTrue(ConnectedApplication.SOCKETCONNECTED.get());
	}
}
