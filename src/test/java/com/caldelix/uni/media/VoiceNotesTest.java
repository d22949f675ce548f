package com.caldelix.uni.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.utils.store.StoreUtils;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * A voice note recorded with the voice button goes to the store and to Bruno; Bruno's note is downloaded, played and
 * marked played, played from the older voice folder when only that holds it, and a tap on it once its file is gone
 * offers it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class)
public class VoiceNotesTest {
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
	public void recordsSendsAndPlaysVoiceNotes() throws Exception {
		Host host = new Host();
		Pictures.sdCard();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
		ChatsActivity chat = Ui.chatWithBruno(host, server);
		SignIn.click(chat, R.id.chats_action_change_mode);
		View voice = chat.findViewById(R.id.chats_action_voice);
		long t = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		host.run(1800); // hold the button while speaking
		t = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		String sent = Ui.waitForMessage(host, server, 1, "length");
		String key = JsonParser.parseString(sent).getAsJsonObject().get("url").getAsString().replaceFirst("^/", "");
		assertArrayEquals(Microphone.SOUND, server.blob("chat.voices", key));

		byte[] note = "#!AMR\n from Bruno".getBytes();
		Pictures.put(server, "chat.voices", "bruno/note", note);
		server.sendMessage("f:1002", "f:1001", 1, "{\"length\":3,\"url\":\"/bruno/note\"}");
		host.waitFor("the unread voice note", Ui.WAIT, () -> unreadBadge(chat) != null);
		View row = unreadBadge(chat);
		assertArrayEquals(note, Files.readAllBytes(Paths.get(StoreUtils.getVoiceStorePath(chat, "/bruno/note"))));
		SignIn.click(row.findViewById(R.id.chat_with_content));
		ImageView icon = (ImageView) row.findViewById(R.id.chat_voice_img);
		host.waitFor("the note playing", Ui.WAIT, () -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.voice_icon_play);
		host.waitFor("the note marked played", Ui.WAIT, () -> unreadBadge(chat) == null);
		// played stays played: the chat opened again shows no unread note
		host.back();
		Ui.pickRow(host, "Bruno Costa");
		ChatsActivity again = host.waitForActivity(ChatsActivity.class, Ui.WAIT);
		host.waitFor("the voice note again", Ui.WAIT, () -> again.findViewById(R.id.chat_voice_time) != null);
		host.run(500);
		assertNull(unreadBadge(again));

		// its file gone from the store but kept in the older voice folder, a tap plays it from there
		Files.delete(Paths.get(StoreUtils.getVoiceStorePath(again, "/bruno/note")));
		Path older = Paths.get(AppUtils.getVoiceStorePath(again) + "/bruno/note");
		Files.createDirectories(older.getParent());
		Files.write(older, note);
		SignIn.click(noteRow(again).findViewById(R.id.chat_with_content));
		ImageView againIcon = (ImageView) noteRow(again).findViewById(R.id.chat_voice_img);
		host.waitFor("the note playing from the older folder", Ui.WAIT, () -> shadowOf(againIcon.getBackground()).getCreatedFromResId() == R.drawable.voice_icon_play);
		host.waitFor("the note played out", Ui.WAIT, () -> shadowOf(againIcon.getBackground()).getCreatedFromResId() == R.drawable.voice_icon_stop);

		// gone there too (the cache cleared), a tap after a later message marks that row for a new download
		Files.delete(older);
		server.sendMessage("f:1002", "f:1001", "one more thing");
		host.waitFor("the later message", Ui.WAIT, () -> SignIn.text(again.getWindow().getDecorView(), "one more thing") != null);
		View noteRow = noteRow(again);
		SignIn.click(noteRow.findViewById(R.id.chat_with_content));
		host.step();
		View status = noteRow.findViewById(R.id.chat_with_msg_status);
		assertTrue(status.isShown());
		assertEquals(R.drawable.chat_msg_resend, shadowOf(status.getBackground()).getCreatedFromResId());
	}

	/** The row of Bruno's 3 second note. */
	private static View noteRow(ChatsActivity chat) {
		return Ui.listRow(chat.getWindow().getDecorView(), "3 ''");
	}

	/** The received voice row showing the unread mark, if any. */
	private static View unreadBadge(ChatsActivity chat) {
		ListView list = SignIn.find(chat.getWindow().getDecorView(), com.caldelix.uni.ui.MsgsListView.class);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View status = row.findViewById(R.id.chat_with_msg_status);
			if (row.findViewById(R.id.chat_voice_time) != null && status != null && status.isShown()
					&& shadowOf(status.getBackground()).getCreatedFromResId() == R.drawable.new_voice_unread) {
				return row;
			}
		}
		return null;
	}
}
