package com.caldelix.uni.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SettingActivity;
import com.caldelix.uni.ui.UpdateDialog;

/** The settings screen, reached from the Me tab, checks the server for a newer version (none, then one). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
	public void checkForUpdates() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		Ui.title(host, true);
		SettingActivity settings = host.waitForActivity(SettingActivity.class, Ui.WAIT);
		// no newer version yet: the check says so
		SignIn.click(settings, R.id.maincc_setting_update);
		host.waitFor("no new version", Ui.WAIT,
				() -> settings.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
		host.run(1600); // the screen takes a second tap on the same item only after 1.5 s
		// the server announces a new version (to every connection): the notice is put aside
		server.pushVersion(2, "9.9", "Uni 9.9", "Faster chats");
		host.waitFor("the notice", Ui.WAIT, () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog notice = ShadowDialog.getLatestDialog();
		SignIn.click(notice.findViewById(R.id.dialog_cancel));

		SignIn.click(settings, R.id.maincc_setting_update);
		host.waitFor("the check's answer", Ui.WAIT, () -> ShadowDialog.getLatestDialog() != notice
				&& ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_content)).getText().toString();
		assertTrue(text, text.contains("9.9") && text.contains("Faster chats"));
		// no store app on the phone: the store button closes the notice and the settings go on
		shadowOf(host.app).checkActivities(true);
		Dialog offer = ShadowDialog.getLatestDialog();
		SignIn.click(offer.findViewById(R.id.dialog_market));
		host.step();
		assertFalse(offer.isShowing());
		assertTrue(host.top() == settings);
	}
}
