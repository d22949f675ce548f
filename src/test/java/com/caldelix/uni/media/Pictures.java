package com.caldelix.uni.media;

import android.os.Environment;

import java.awt.Color;
import java.io.File;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import com.caldelix.stub.StubServer;

import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Bruno's side of a picture: his app puts the file in the store and sends its message. */
final class Pictures {

	/** As on Android, decoding a missing or broken file gives no bitmap. */
	static void asOnAndroid() {
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	/** The device has an SD card mounted, with room on it. */
	static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		ShadowStatFs.registerStats(dir, 100000, 50000, 50000);
	}

	/** A solid JPEG of that size. */
	static byte[] jpeg(int w, int h, Color color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** PUTs the bytes to the store as an app's upload does. */
	static void put(StubServer server, String bucket, String key, byte[] data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.httpBase() + "/" + bucket + "/" + key).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(data);
		}
		if (c.getResponseCode() / 100 != 2) {
			throw new AssertionError("PUT " + key + ": " + c.getResponseCode());
		}
	}

	/** Bruno's app uploads a 300x200 picture and sends it to Alice; returns its key. */
	static String fromBruno(StubServer server) throws Exception {
		String key = "bruno/holiday";
		put(server, "chat.images", key, jpeg(300, 200, Color.BLUE));
		put(server, "chat.images", key + "!thumbnails", jpeg(90, 60, Color.BLUE));
		server.sendMessage("f:1002", "f:1001", 2, "{\"url\":\"" + key + "\",\"width\":300,\"height\":200}");
		return key;
	}
}
