/*
 * Starts one stub server for the class and signs in. It then reads the URL last loaded into the
 * about_view WebView on two screens: the menu's About tab, and the About entry reached from the Me
 * tab through Settings. Each screen is checked against its own expected host.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AboutActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SettingActivity;

/** The About tab of the menu and the About screen of the settings ask for the English page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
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
	public void aboutPages() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.maincc_setting_about);
		// page(main) stays null until about_view exists, so this wait covers both the tab switch
		// and the WebView being created.
		host.waitFor("the About tab", Ui.WAIT, () -> Ui.shows(host, "About") && page(main) != null);
		assertEquals("http://vendor.example/app/about/en_US", page(main));

		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		Ui.title(host, true);
		SignIn.click(host.waitForActivity(SettingActivity.class, Ui.WAIT), R.id.maincc_setting_about);
		assertEquals("http://site.example/app/about/en_US", page(host.waitForActivity(AboutActivity.class, Ui.WAIT)));
	}

	/**
	 * Returns the Robolectric shadow's last loaded URL, or null when the activity has no
	 * about_view yet.
	 */
	private static String page(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.about_view);
		return web == null ? null : shadowOf(web).getLastLoadedUrl();
	}
}
