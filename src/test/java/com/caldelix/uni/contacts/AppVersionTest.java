package com.caldelix.uni.contacts;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.activity.AppVersionActivity;
import com.caldelix.uni.activity.LoginActivity;

/** The legacy version page shows the version the server's HTTP API announces, with its update button. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.pushVersion(1, "9.9", "Uni 9.9", "Faster chats");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void latestVersionPage() {
		Host host = Ui.launch();
		host.waitForActivity(LoginActivity.class, Ui.WAIT);
		// nothing in the app opens it any more: it is reached by its intent
		host.app.startActivity(new Intent(host.app, AppVersionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		AppVersionActivity page = host.waitForActivity(AppVersionActivity.class, Ui.WAIT);
		host.waitFor("the latest version", Ui.WAIT, () -> Ui.shows(host, "9.9") && Ui.shows(host, "Faster chats"));
		assertTrue(page.findViewById(R.id.app_version_update_btn).isShown());
	}
}
