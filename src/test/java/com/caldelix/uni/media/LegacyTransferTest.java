package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.service.HttpPicUploadClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy path: a picture goes through HttpHandleService to the UpYun-style store and the legacy API's
 * album call, the client hearing start, progress and done. (The S3 path runs in the picture and voice tests.)
 * No screen starts this client, so the test drives it as its callers would.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyTransferTest {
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
	public void uploadsThroughTheLegacyService() throws Exception {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		File photo = new File(host.app.getFilesDir(), "album.jpg");
		byte[] bytes = Pictures.jpeg(200, 150, Color.GREEN);
		Files.write(photo.toPath(), bytes);
		List<Integer> heard = new CopyOnWriteArrayList<>(); // filled on the service's transfer thread
		HttpPicUploadClient up = new HttpPicUploadClient(host.app, "album_up") {
			public void onStart(int id) {
				heard.add(8193);
			}

			public void onDoing(int id, long progress, int rate) {
				heard.add(8194);
			}

			public void onDone(int id, boolean done) {
				heard.add(8195);
			}

			public void onError(int id, int code) {
				heard.add(8196);
			}
		};
		up.uploadAlbum(photo.getPath(), "/alice/holiday", null, null, 1);
		host.waitFor("the upload done", Ui.WAIT, () -> heard.contains(8195) || heard.contains(8196));
		assertTrue(heard.toString(), heard.contains(8193) && heard.contains(8194) && heard.contains(8195));
		assertArrayEquals(bytes, server.blob("person-album", "alice/holiday"));
		assertTrue(server.account("f:1001").getAsJsonArray("album").toString().contains("/alice/holiday"));
	}
}
