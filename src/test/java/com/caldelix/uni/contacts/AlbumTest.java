/*
 * Prepares a mounted card and a 40 by 30 PNG in the cache, signs in, and adds the picture through
 * the album dialog. The gallery's reply is given with Robolectric's receiveResult. The stub server
 * must then hold one album key, and the blob under person.album for that key must decode to width
 * 40. The same key must reach the viewer's pics extra. A long press on the photo then deletes it
 * from the server and empties the strip's adapter.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SerialPicsActivity;
import com.caldelix.uni.activity.SinglePicPreviewActivity;
import com.caldelix.uni.activity.UserAlbumOpDialogActivity;

/** The album's menu adds a photo from the gallery (stored on the server), shows it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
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
	public void addViewAndDeleteAPhoto() throws Exception {
		Host host = Ui.launch();
		// the device has a card to pick pictures from
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Registers block counts for the card's directory, so space queries on it return nonzero
		// values under Robolectric.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
		File pic = new File(host.app.getCacheDir(), "beach.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));

		SignIn.click(main, R.id.upload_pic);
		SignIn.click(host.waitForActivity(UserAlbumOpDialogActivity.class, Ui.WAIT), R.id.user_album_op_dialog_album);
		// The result below is delivered only after host.outside() has an entry, so the request
		// comes before its answer.
		host.waitFor("the gallery", Ui.WAIT, () -> !host.outside().isEmpty());
		// the gallery answers with the picture picked
		shadowOf(main).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		host.waitForActivity(SinglePicPreviewActivity.class, Ui.WAIT);
		Ui.title(host, true);
		host.waitForActivity(MainActivity.class, Ui.WAIT);
		host.waitFor("the upload", Ui.WAIT, () -> server.account("f:1001").getAsJsonArray("album").size() == 1);
		String key = server.account("f:1001").getAsJsonArray("album").get(0).getAsString();
		// the store holds the picture (as the app re-encoded it)
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(server.blob("person.album", key))).getWidth());

		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.my_info_friend_album);
		host.waitFor("the photo in the strip", Ui.WAIT, () -> strip.getChildCount() == 1);
		// performItemClick on position 0 opens the strip's only photo as a tap would.
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		SerialPicsActivity view = host.waitForActivity(SerialPicsActivity.class, Ui.WAIT);
		assertEquals(key, view.getIntent().getStringArrayListExtra("pics").get(0));
		host.back();

		// After back, MainActivity is on top again, so the photo view is looked up there.
		View photo = host.waitForActivity(MainActivity.class, Ui.WAIT).findViewById(R.id.album_item_photo);
		photo.performLongClick();
		SignIn.click(host.waitForActivity(UserAlbumOpDialogActivity.class, Ui.WAIT), R.id.user_album_op_dialog_delete);
		host.waitFor("the photo deleted", Ui.WAIT, () -> server.account("f:1001").getAsJsonArray("album").size() == 0);
		// Both waits are needed: first the server's album empties, then the strip's adapter count,
		// which may follow it later.
		host.waitFor("the strip emptied", Ui.WAIT, () -> strip.getAdapter().getCount() == 0);
	}
}
