/*
 * Checks the receive path of a picture message: the chat row gets a bitmap thumbnail, a tap opens
 * SerialPicsActivity, and the viewer shows the full picture. Pictures.fromBruno stores both the
 * full JPEG and its thumbnail before sending the message. Pictures.asOnAndroid makes a missing or
 * broken file decode to no bitmap, so the BitmapDrawable checks pass only on real image data. The
 * last assert compares the downloaded file with the server's blob byte for byte.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.SerialPicsActivity;
import com.caldelix.uni.ui.photoview.PhotoView;
import com.caldelix.uni.utils.store.StoreUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture Bruno sends is downloaded from the store, shown in the chat, and opened in the gallery viewer. */
@RunWith(RobolectricTestRunner.class)
public class PictureGalleryTest {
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
	public void showsAReceivedPicture() throws Exception {
		Host host = new Host();
		Pictures.asOnAndroid();
		ChatsActivity chat = Ui.chatWithBruno(host, server);
		String key = Pictures.fromBruno(server);
		host.waitFor("the thumbnail in the chat", Ui.WAIT, () -> {
			View row = chat.findViewById(R.id.chat_with_content_layout);
			// The row alone is not enough: its content's background becomes a BitmapDrawable only
			// once the thumbnail has been decoded.
			return row != null && row.findViewById(R.id.chat_with_content).getBackground() instanceof BitmapDrawable;
		});
		SignIn.click(chat, R.id.chat_with_content_layout);
		SerialPicsActivity gallery = host.waitForActivity(SerialPicsActivity.class, Ui.WAIT);
		host.waitFor("the picture in the viewer", Ui.WAIT, () -> {
			PhotoView photo = SignIn.find(gallery.getWindow().getDecorView(), PhotoView.class);
			Drawable d = photo == null ? null : photo.getDrawable();
			// A width of 300 matches the full picture, not the 90x60 thumbnail.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
					&& ((BitmapDrawable) d).getBitmap().getWidth() == 300;
		});
		assertArrayEquals(server.blob("chat.images", key), Files.readAllBytes(Paths.get(StoreUtils.getMsgPicStorePath(gallery, key))));
	}
}
