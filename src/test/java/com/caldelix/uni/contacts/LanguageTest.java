/*
 * Signs in, then goes from the Me tab to the settings, to the language screen and to the
 * simplified Chinese option, and confirms with the title action. The app must start again: the top
 * activity has to be a new MainActivity instance, not the one held as main, with Chinese tab and
 * menu labels. The server's account record must then store a language beginning with "zh".
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LanguageActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SettingActivity;

/** Picking simplified Chinese restarts the app in it and tells the server. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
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
	public void switchToChinese() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		Ui.title(host, true);
		SignIn.click(host.waitForActivity(SettingActivity.class, Ui.WAIT), R.id.maincc_setting_language);
		SignIn.click(host.waitForActivity(LanguageActivity.class, Ui.WAIT), R.id.languages_choose_zh_btn);
		// Confirming here is what restarts the app, so from this point on main refers to the old
		// instance.
		Ui.title(host, true);
		// the app starts again (through its launcher) in the new language
		host.waitFor("the main screen in Chinese", Ui.WAIT,
				() -> host.top() instanceof MainActivity && host.top() != main && Ui.shows(host, "会话") && Ui.shows(host, "通讯录"));
		// the sliding menu's labels too
		assertTrue(host.screen(), Ui.shows(host, "退出登录") && !Ui.shows(host, "Log out"));
		// Only the prefix is checked, so a stored value with a region part added still passes.
		String language = server.account("f:1001").get("language").getAsString();
		assertTrue(language, language.startsWith("zh"));
	}
}
