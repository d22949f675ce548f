package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.R;
import com.caldelix.uni.activity.ShareActivity;
import com.caldelix.uni.http.UpYunDeal;
import com.caldelix.uni.listener.HttpDealListener;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.caldelix.uni.utils.UtilsConstants;
import com.caldelix.uni.utils.store.StoreListener;
import com.caldelix.uni.utils.store.StoreManager;
import com.caldelix.uni.utils.store.StoreUtils;
import com.caldelix.uni.utils.store.model.PicDownloadModel;
import com.prinolix.utils.FunctionUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules the media and background tasks rest on: message flags, the two stores' transfers and their errors, refused shares. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** Each message type gets the flag of its own row layout, sent and received; other types are system rows. */
	@Test
	public void messageFlagsAreTheChatRows() {
		int[][] cases = { { 0, UtilsConstants.MSG_FLAG_TO, UtilsConstants.MSG_FLAG_FROM },
				{ 1, UtilsConstants.MSG_FLAG_TO_VOICE, UtilsConstants.MSG_FLAG_FROM_VOICE },
				{ 2, UtilsConstants.MSG_FLAG_TO_PIC, UtilsConstants.MSG_FLAG_FROM_PIC },
				{ 4, UtilsConstants.MSG_FLAG_TO_LOC, UtilsConstants.MSG_FLAG_FROM_LOC },
				{ 9, UtilsConstants.MSG_FLAG_TO_PASTER, UtilsConstants.MSG_FLAG_FROM_PASTER },
				{ 3, UtilsConstants.MSG_FLAG_SYSTEM, UtilsConstants.MSG_FLAG_SYSTEM },
				{ 71, UtilsConstants.MSG_FLAG_SYSTEM, UtilsConstants.MSG_FLAG_SYSTEM } };
		for (int[] c : cases) {
			assertEquals("sent type " + c[0], c[1], FunctionUtil.convertMsgTypeToFlag(c[0], true));
			assertEquals("received type " + c[0], c[2], FunctionUtil.convertMsgTypeToFlag(c[0], false));
		}
	}

	/** The legacy store: an upload and its download report start, progress in steps of 10 % and done; a missing file is an error with its HTTP status and leaves no file. */
	@Test
	public void upyunTransfersAndTheirErrors() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		byte[] data = new byte[40000];
		new Random(7).nextBytes(data);
		File local = new File(ctx.getFilesDir(), "up.bin");
		Files.write(local.toPath(), data);
		Heard up = new Heard();
		new UpYunDeal(up, deal(0, "/r/one", local)).deal();
		assertEquals(List.of("start 5", "doing", "done 5 true"), up.summary());
		assertArrayEquals(data, server.blob("chat-images", "r/one"));

		File back = new File(ctx.getFilesDir(), "in/back.bin");
		Heard down = new Heard();
		new UpYunDeal(down, deal(1, "r/one", back)).deal();
		assertEquals(List.of("start 5", "doing", "done 5 true"), down.summary());
		assertArrayEquals(data, Files.readAllBytes(back.toPath()));

		File none = new File(ctx.getFilesDir(), "in/none.bin");
		Heard missing = new Heard();
		new UpYunDeal(missing, deal(1, "/r/none", none)).deal();
		assertEquals(List.of("start 5", "error 5 404"), missing.summary());
		assertFalse(none.exists());
	}

	/** The S3 path: a thumbnail is asked for as the key plus "!thumbnails" (one leading "/" dropped) and lands at the thumbnail path; a missing key is an error. */
	@Test
	public void s3DownloadsAndMissingKeys() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		byte[] thumb = "thumbnail bytes".getBytes();
		Pictures.put(server, "chat.images", "s/pic!thumbnails", thumb);
		PicDownloadModel model = picture("/s/pic");
		String path = StoreUtils.getPicStoreDownloadPath(ctx, model);
		List<String> heard = new ArrayList<>();
		StoreManager.downloadPic(ctx, model, listener(heard));
		assertEquals("end", heard.get(heard.size() - 1));
		assertArrayEquals(thumb, Files.readAllBytes(new File(path).toPath()));

		heard.clear();
		StoreManager.downloadPic(ctx, picture("/s/none"), listener(heard));
		assertEquals(List.of("error 0"), heard);
	}

	/** A picture shared without its stream is refused with a toast, before any session is asked for. */
	@Test
	public void aPictureShareWithoutItsFileIsRefused() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertTrue(screen.isFinishing());
		assertEquals(screen.getString(R.string.share_wrong_format), ShadowToast.getTextOfLatestToast());
	}

	private static UpYunDealParcelable deal(int type, String path, File local) {
		UpYunDealParcelable p = new UpYunDealParcelable();
		p.bucketName = "chat-images";
		p.filePath = path;
		p.localFile = local.getPath();
		p.dealType = type;
		p.needProgress = 1;
		p.id = 5;
		return p;
	}

	private static PicDownloadModel picture(String name) {
		PicDownloadModel m = new PicDownloadModel();
		m.name = name;
		m.type = 4097;
		m.isThumbnail = true;
		return m;
	}

	private static StoreListener listener(List<String> heard) {
		return new StoreListener() {
			public void onError(int error) {
				heard.add("error " + error);
			}

			public void onStart() {
				heard.add("start");
			}

			public void onEnd() {
				heard.add("end");
			}

			public void onProgress(long transfered, float speed) {
				heard.add("progress");
			}
		};
	}

	/** What a transfer told its listener, progress reports folded into one "doing" (rising by 10 % or more each). */
	static class Heard implements HttpDealListener {
		final List<String> said = new ArrayList<>();
		int lastRate = -10;
		boolean steady = true;

		public void onStart(int id) {
			said.add("start " + id);
		}

		public void onDoing(int id, long done, int rate) {
			steady &= rate - lastRate >= 10;
			lastRate = rate;
			if (!said.contains("doing")) {
				said.add("doing");
			}
		}

		public void onDone(int id, boolean ok) {
			said.add("done " + id + " " + ok);
		}

		public void onError(int id, int code) {
			said.add("error " + id + " " + code);
		}

		List<String> summary() {
			assertTrue("progress in steps of 10 %", steady);
			return said;
		}
	}
}
