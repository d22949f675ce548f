/*
 * Connects the 't' account and then the 'f' one from the sign-in screen, enters the main screen,
 * and drives the default-account list. Picking Alice must set the server's master to f:1001 and
 * move the tick. Picking Frank after the server has unbound him must bring the failure toast and
 * leave the stored master flags as they were. The row helper climbs from a name's text view to its
 * list item, so clicks and tick checks act on whole rows.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.DefaultAccountActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.activity.MainActivity;

/**
 * The default account chosen from the sliding menu becomes the account's master on the server and in the store;
 * one the server refuses leaves the store as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultAccountTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void choosesTheDefaultAccount() {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);
		SignIn.connect(host, login, 't', "Frank Miller");
		// The first connect puts another screen over the login screen, which must be backed out of
		// before the second connect can use the login rows.
		host.waitFor("the share prompt", StartSupport.WAIT, () -> host.top() != login);
		host.back();
		host.waitFor("the login screen", StartSupport.WAIT, () -> host.top() == login);
		SignIn.connect(host, login, 'f', "Alice Moreau");
		// Two rows in the store show that both connects were saved.
		host.waitFor("both saved", StartSupport.WAIT, () -> StartSupport.rows(host, "my_sns_user") == 2);
		host.waitFor("the Facebook row connected", StartSupport.WAIT, () -> SignIn.connected(login, 'f'));
		SignIn.click(login, R.id.start_btn);
		MainActivity main = host.waitForActivity(MainActivity.class, StartSupport.WAIT);
		// Before any choice, the first account bound, t:2001, is the master on the server.
		assertEquals("t:2001", server.account("f:1001").get("master").getAsString());

		SignIn.click(main, R.id.maincc_setting_my_default_account);
		DefaultAccountActivity choose = host.waitForActivity(DefaultAccountActivity.class, StartSupport.WAIT);
		ListView list = (ListView) choose.findViewById(R.id.default_account_accounts);
		host.waitFor("the accounts listed", StartSupport.WAIT, () -> SignIn.text(list, "Alice Moreau") != null);
		// The tick follows the master, which is still Frank's account at this point.
		host.waitFor("the account signed in with ticked", StartSupport.WAIT,
				() -> row(list, "Frank Miller").findViewById(R.id.selected_icon).isShown());
		View alice = row(list, "Alice Moreau");
		// The row view and its list position are passed as a tap on that row would deliver them.
		list.performItemClick(alice, list.getPositionForView(alice), 0);
		host.waitFor("the choice saved", StartSupport.WAIT,
				() -> choose.getString(R.string.defaule_account_choose_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("f:1001", server.account("f:1001").get("master").getAsString());
		host.waitFor("Alice ticked", StartSupport.WAIT, () -> row(list, "Alice Moreau").findViewById(R.id.selected_icon).isShown()
				&& !row(list, "Frank Miller").findViewById(R.id.selected_icon).isShown());

		// Frank was unbound on another device: the server refuses him, and the store keeps Alice
		server.unbind("t:2001");
		View frank = row(list, "Frank Miller");
		list.performItemClick(frank, list.getPositionForView(frank), 0);
		host.waitFor("the refusal", StartSupport.WAIT,
				() -> choose.getString(R.string.defaule_account_choose_failed).equals(ShadowToast.getTextOfLatestToast()));
		// Every stored account is checked: only f:1001 may carry master, so the refused pick must
		// not have moved it. The user id is the failure message.
		for (SnsUserModel user : ConnectedSqliteHelper.instance(host.app).queryMySnsUsers()) {
			assertEquals(user.userId, "f:1001".equals(user.userId), user.master);
		}
	}

	/**
	 * If no view shows the name, the first getParent call fails with a NullPointerException.
	 */
	private static View row(ListView list, String name) {
		View v = SignIn.text(list, name);
		// Stops at the list's direct child, the only view whose position getPositionForView can
		// give.
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}
}
