/*
 * Signs in through the app host and then has the stub server announce a new version, which the app
 * shows as an UpdateDialog. External storage is marked mounted and its directory created first,
 * because the download is saved there as uni_9.9.apk. Confirming the dialog starts the download.
 * The test then polls notification 10 until it carries the success text, and compares the saved
 * bytes with what the server serves at /app/uni.apk.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.ui.UpdateDialog;

/** A version the server announces is downloaded, from the address it gives, when the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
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
	public void downloadTheAnnouncedVersion() throws Exception {
		Host host = Ui.launch();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		SignIn.as(host, 'f', "Alice Moreau");
		// The announcement is pushed after sign-in, so the dialog arrives later and must be waited
		// for rather than read at once.
		server.pushVersion(1, "9.9", "Uni 9.9", "Faster chats");
		host.waitFor("the update dialog", Ui.WAIT, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog update = ShadowDialog.getLatestDialog();
		SignIn.click(update.findViewById(R.id.dialog_confirm));

		File apk = new File(Environment.getExternalStorageDirectory(), "uni_9.9.apk");
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		host.waitFor("the download", Ui.WAIT, () -> {
			Notification n = shadowOf(nm).getNotification(10);
			return n != null && host.app.getString(R.string.download_success).equals(shadowOf(n).getContentText());
		});
		byte[] served = new URL(server.httpBase() + "/app/uni.apk").openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		assertEquals(apk.toURI().toString().replace("file:/", "file:///"),
				shadowOf(shadowOf(nm).getNotification(10).contentIntent).getSavedIntent().getData().toString());
	}
}
