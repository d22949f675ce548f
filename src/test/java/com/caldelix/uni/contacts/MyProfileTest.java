package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;

/** The Me tab pages through my linked accounts and lists them. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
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
	public void myAccountsOnTheMeTab() {
		Host host = Ui.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, Ui.WAIT);
		connect(host, login, 'f', "Alice Moreau");
		connect(host, login, 't', "Frank Miller");
		SignIn.click(login, R.id.start_btn);
		MainActivity main = host.waitForActivity(MainActivity.class, Ui.WAIT);
		assertEquals(2, server.account("f:1001").getAsJsonArray("snsIds").size());

		SignIn.click(main, R.id.main_me);
		host.waitFor("my accounts", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau") && Ui.shows(host, "Lyon"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_info_account_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		SignIn.click(main, R.id.info_goRight);
		assertEquals(1, pager.getCurrentItem());
		host.waitFor("the second account's page", Ui.WAIT, () -> Ui.shows(host, "Frank Miller") && Ui.shows(host, "Denver"));
		// the list under the header: one row per account
		ListView accounts = (ListView) main.findViewById(R.id.my_info_accounts);
		assertEquals(2, accounts.getAdapter().getCount() - accounts.getHeaderViewsCount());
		assertTrue(Ui.shows(host, "Facebook"));
	}

	/** Connects an account on the login screen, backing out of the share prompt that follows a first sign-in. */
	private static void connect(Host host, LoginActivity login, char platform, String name) {
		SignIn.connect(host, login, platform, name);
		host.waitFor(name + " connected", Ui.WAIT, () -> host.top() != login || Ui.shows(host, name));
		// a new account on an existing one may come without the prompt
		host.run(1500);
		if (host.top() != login) {
			host.back();
		}
		host.waitFor("the login screen", Ui.WAIT, () -> host.top() == login && Ui.shows(host, name));
	}
}
