/*
 * After sign-in, sends the boot-completed broadcast through the app and waits until a live thread
 * of GetChatsService's nested MessageGetThread class exists. The test holds no reference to the
 * service or its thread, so it looks for the thread by class name among all threads of the JVM.
 */
package com.caldelix.uni.media;

import android.content.Intent;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.service.GetChatsService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone's boot broadcast starts the message service, which starts polling. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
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
	public void bootStartsTheMessageService() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// A nested class's runtime name is the outer name, "$" and the inner name, which is the
		// string built here; isAlive skips finished threads.
		host.waitFor("the message service's poller", Ui.WAIT, () -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && t.getClass().getName().equals(GetChatsService.class.getName() + "$MessageGetThread")) {
					return true;
				}
			}
			return false;
		});
	}
}
