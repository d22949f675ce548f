/*
 * Drives a received picture through the gallery viewer's menu twice, first saving it to the phone
 * and then reposting it. Ui.chatWithBruno signs in and opens the chat, and Pictures.fromBruno puts
 * a 300x200 JPEG and its thumbnail in the store and sends the message. The chat row opens
 * SerialPicsActivity, which downloads the picture to the message store path for its key. Each menu
 * action goes through openMenu and PicOpDialogActivity. The saved copy is checked byte for byte
 * against the server's blob, and the repost is checked by reading the sent message's url and
 * comparing the two stored blobs.
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.PicOpDialogActivity;
import com.caldelix.uni.activity.RepostChooseActivity;
import com.caldelix.uni.activity.SerialPicsActivity;
import com.caldelix.uni.ui.photoview.PhotoView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.utils.store.StoreUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the gallery viewer, a received picture is saved to the phone's pictures, then reposted to a chat. */
@RunWith(RobolectricTestRunner.class)
public class PictureActionsTest {
	/**
	 * One server for the whole class, started in up and stopped in down, so data a test leaves on
	 * it stays until the class ends.
	 */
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
	public void savesAndRepostsAPicture() throws Exception {
		Host host = new Host();
		Pictures.asOnAndroid();
		// Saving writes to public storage, so the SD card must read as mounted with free space
		// before the app checks it.
		Pictures.sdCard();
		ChatsActivity chat = Ui.chatWithBruno(host, server);
		String key = Pictures.fromBruno(server);
		host.waitFor("the picture row", Ui.WAIT, () -> chat.findViewById(R.id.chat_with_content_layout) != null);
		SignIn.click(chat, R.id.chat_with_content_layout);
		SerialPicsActivity gallery = host.waitForActivity(SerialPicsActivity.class, Ui.WAIT);
		String local = StoreUtils.getMsgPicStorePath(gallery, key);
		// The menu actions work on this downloaded file, so they must not start until it exists at
		// the key's store path.
		host.waitFor("the downloaded picture", Ui.WAIT, () -> new File(local).exists());

		openMenu(host, gallery);
		SignIn.click(host.waitForActivity(PicOpDialogActivity.class, Ui.WAIT), R.id.pic_op_dialog_save);
		// Waiting for the viewer again lets the menu activity close before the toast is read.
		host.waitForActivity(SerialPicsActivity.class, Ui.WAIT);
		assertEquals(gallery.getString(R.string.pic_save_succese), ShadowToast.getTextOfLatestToast());
		// The saved copy's name comes from the hash of the local path; a path hashing to 12345
		// gives uni12345.jpg in the public picture directory.
		File saved = new File(AppUtils.getPublicPicStorePath(gallery) + "uni" + local.hashCode() + ".jpg");
		assertArrayEquals(server.blob("chat.images", key), Files.readAllBytes(saved.toPath()));

		host.run(1600); // the screen takes a second tap of a button only after 1.5 s
		openMenu(host, gallery);
		SignIn.click(host.waitForActivity(PicOpDialogActivity.class, Ui.WAIT), R.id.pic_op_dialog_repost);
		host.waitForActivity(RepostChooseActivity.class, Ui.WAIT);
		Ui.pickRow(host, "Bruno Costa");
		String sent = Ui.waitForMessage(host, server, 2, "width");
		// The repost's content names its store key in url, and the blob under that key must hold
		// the same bytes as the original.
		String repostKey = com.google.gson.JsonParser.parseString(sent).getAsJsonObject().get("url").getAsString();
		assertArrayEquals(server.blob("chat.images", key), server.blob("chat.images", repostKey));
	}

	/** A tap on the picture shows the title bar; its right button opens the picture's menu. */
	private static void openMenu(Host host, SerialPicsActivity gallery) {
		// The title bar may still be shown from an earlier tap, so the picture is tapped only
		// while the bar is hidden.
		View title = gallery.findViewById(R.id.main_title_view);
		if (!title.isShown()) {
			PhotoView photo = SignIn.find(gallery.getWindow().getDecorView(), PhotoView.class);
			long t = SystemClock.uptimeMillis();
			// A down and an up at the same point 50 ms apart form a single short tap on the
			// PhotoView.
			photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			host.waitFor("the title bar", Ui.WAIT, title::isShown);
		}
		host.waitFor("the menu button", Ui.WAIT, () -> gallery.findViewById(R.id.title_right_btn).isShown());
		SignIn.click(gallery, R.id.title_right_btn);
		// Steps the host once so the click is handled before the caller looks for the menu
		// activity.
		host.step();
	}
}
