package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.FriendsChooseActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.ReconnectActivity;
import com.caldelix.uni.ui.UpdateDialog;

/** The main shell: bottom bar and sliding menu switch the seven fragments, title state, token bar, update. */
public class MainShellTest extends AppCase {

	@Test
	public void mainShell() {
		MainActivity main = signIn();
		assertEquals("Chats", title());
		tap(R.id.main_bottom_msg);
		assertEquals("Messages", title());
		tap(R.id.main_bottom_address);
		assertEquals("Contacts", title());
		tap(R.id.main_bottom_me);
		assertEquals("Me", title());
		for (int[] item : new int[][] { { R.id.maincc_setting_language, R.string.language_title },
				{ R.id.maincc_setting_about, R.string.setting_about }, { R.id.maincc_setting_feedback, R.string.title_feedback },
				{ R.id.main_aite, R.string.main_tab_Aite } }) {
			tap(R.id.title_left_btn);
			tap(item[0]);
			host.run(400);
			assertEquals(main.getString(item[1]), title());
		}
		// the title's right button on Chats starts a new chat
		tap(R.id.title_right_btn);
		open(FriendsChooseActivity.class);
		host.back();
		open(MainActivity.class);
		// the network revokes Alice's token: the refresh bar leads to the reconnect screen
		server.invalidateToken(ALICE);
		host.waitFor("the token refresh bar", WAIT, () -> shown(main.findViewById(R.id.main_token_refresh_tip_container)));
		tap(R.id.reconnect_go_btn);
		open(ReconnectActivity.class);
		host.back();
		// a newer version is published: the update dialog shows
		server.pushVersion(1, "9.9", "Update", "Faster");
		host.waitFor("the update dialog", WAIT, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm)));
	}
}
