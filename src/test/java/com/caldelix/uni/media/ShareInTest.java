/*
 * Feeds two ACTION_SEND intents into the app as another app would, first plain text and then an
 * image, and follows each through ShareActivity to the picked chat. The text's subject and body
 * must arrive joined as one type 0 message. The image's content URI is answered by the nested
 * Gallery provider, whose queries all return one row with the DATA column set to the path in its
 * static file field. The app then uploads the picture, and the stored blob must decode at 320x240.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.ShareActivity;
import com.caldelix.uni.util.FunctionUtil;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Text and then a picture shared from another app go through ShareActivity to the chat picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareInTest {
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
	public void sharesTextAndAPicture() throws Exception {
		Host host = new Host();
		Pictures.asOnAndroid();
		Pictures.sdCard();
		Ui.chatWithBruno(host, server);
		host.back();
		host.run(2000); // the share screen lists the sessions the app has cached by then

		// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
		// context, not from an activity.
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Look: ")
				.putExtra(Intent.EXTRA_TEXT, "https://example.org/concert").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		host.app.startActivity(text);
		host.waitForActivity(ShareActivity.class, Ui.WAIT);
		// each chat shows when its last message came, not the epoch
		host.waitFor("the chats", Ui.WAIT, () -> SignIn.text(Ui.root(host), "Bruno Costa") != null);
		// Formatting 0 with the same helper the list uses gives the exact text an unset time would
		// show, so that text must be absent.
		assertNull(SignIn.text(Ui.root(host), FunctionUtil.sessionTimeStr(0, host.app)));
		Ui.pickRow(host, "Bruno Costa");
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		// The subject, trailing space included, is followed directly by the text in the type 0
		// message's content.
		Ui.waitForMessage(host, server, 0, "Look: https://example.org/concert");
		host.back();

		// the gallery's provider answers the shared picture's address with its file
		File photo = new File(host.app.getExternalCacheDir(), "sunset.jpg");
		Files.write(photo.toPath(), Pictures.jpeg(320, 240, Color.RED));
		Robolectric.setupContentProvider(Gallery.class, "media");
		Intent image = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Set before the share starts, because the provider reads this static path at query time.
		Gallery.file = photo.getPath();
		host.app.startActivity(image);
		host.waitForActivity(ShareActivity.class, Ui.WAIT);
		Ui.pickRow(host, "Bruno Costa");
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		String sent = Ui.waitForMessage(host, server, 2, "url");
		String key = JsonParser.parseString(sent).getAsJsonObject().get("url").getAsString();
		// The message can reach the server before the upload finishes, so the blob is waited for
		// separately.
		host.waitFor("the picture in the store", Ui.WAIT, () -> server.blob("chat.images", key) != null);
		BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.blob("chat.images", key)));
		// Size is compared instead of bytes, so the check does not depend on whether the app
		// re-encodes the JPEG.
		assertEquals(320, stored.getWidth());
		assertEquals(240, stored.getHeight());
	}

	/** The media provider of the phone, as far as the share needs it: one picture's file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can set it after setupContentProvider has built the instance; one
		 * path serves every URI.
		 */
		static String file;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI, projection, selection and order are ignored: each query gets the same
			// single row holding the file's path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports a JPEG, matching the image/jpeg type of the share.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The share needs no writes here: insert gives no URI, and delete and update report
			// zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
