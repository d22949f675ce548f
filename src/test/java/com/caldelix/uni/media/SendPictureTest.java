/*
 * Sends a picture from the chat and checks what lands on the server. A 640x480 JPEG is written to
 * the cache, and the panel's Picture item asks for a pick. The result is handed straight to the
 * chat, as if a gallery app returned the file's URI. The preview must show a bitmap before its
 * title button confirms. The type 2 message's url names the store key, whose blob must equal the
 * app's local copy. A thumbnail under the key plus !thumbnails must exist and be under 200 pixels
 * each way.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.SinglePicPreviewActivity;
import com.caldelix.uni.utils.store.StoreUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture picked in the gallery is previewed, confirmed, uploaded to the store and sent to Bruno. */
@RunWith(RobolectricTestRunner.class)
public class SendPictureTest {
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
	public void previewsAndSendsAPicture() throws Exception {
		Host host = new Host();
		Pictures.asOnAndroid();
		Pictures.sdCard();
		ChatsActivity chat = Ui.chatWithBruno(host, server);
		File picked = new File(chat.getExternalCacheDir(), "beach.jpg");
		Files.write(picked.toPath(), Pictures.jpeg(640, 480, Color.ORANGE));
		SignIn.click(chat, R.id.chats_action_soft_input_panel);
		Ui.tapItem(host, "Picture");
		// the gallery app answers the pick with the file
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// receiveResult only delivers to an activity started for a result with a matching intent,
		// so the action and URI here must be the ones the app used.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		SinglePicPreviewActivity preview = host.waitForActivity(SinglePicPreviewActivity.class, Ui.WAIT);
		ImageView shown = (ImageView) preview.findViewById(R.id.view_image_preview_id);
		// Pictures.asOnAndroid makes a broken file decode to nothing, so a BitmapDrawable here
		// shows the picked file was read.
		host.waitFor("the picture in the preview", Ui.WAIT, () -> shown.getDrawable() instanceof BitmapDrawable);
		SignIn.click(preview, R.id.title_right_btn);
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		String sent = Ui.waitForMessage(host, server, 2, "url");
		JsonObject content = JsonParser.parseString(sent).getAsJsonObject();
		String key = content.get("url").getAsString();
		byte[] uploaded = server.blob("chat.images", key);
		assertNotNull(key + " in the store", uploaded);
		// Compared with the app's local copy under the key, not the picked file, so the check
		// holds whatever the app does to the picture before storing it.
		assertArrayEquals(Files.readAllBytes(new File(StoreUtils.getMsgPicStorePath(chat, key)).toPath()), uploaded);
		// The thumbnail is waited for on its own, since the message can already be on the server
		// before the thumbnail's upload is done.
		host.waitFor("the thumbnail in the store", Ui.WAIT, () -> server.blob("chat.images", key + "!thumbnails") != null);
		BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(server.blob("chat.images", key + "!thumbnails")));
		assertTrue(thumb.getWidth() < 200 && thumb.getHeight() < 200);
		// The recipient's unread queue must hold the same content, so the message was delivered as
		// well as stored in the chat.
		assertTrue(server.unread("f:1002").contains(sent));
	}
}
