/*
 * Signs in as 'f', opens Settings from the Me tab to bind 't', and checks that the Me tab lists
 * both accounts. From the sliding menu's last cell it reopens the account screen and lets the
 * server revoke the 't' token. It signs that account in again through the unbind screen, then
 * unbinds it. Finally it checks the store, the server account, the row's connect button and the Me
 * tab. The same MainActivity stays underneath throughout, so its views are rechecked after each
 * return rather than after a relaunch.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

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
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SettingActivity;
import com.caldelix.uni.activity.UnBindLoginActivity;

/** A second account bound from Settings, its revoked token signed in again, then the account unbound; the main screen follows. */
@RunWith(RobolectricTestRunner.class)
public class UnbindTest {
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
	public void regetsThenUnbindsOneAccount() {
		Host host = new Host();
		host.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		// Settings › My accounts binds Twitter; back on the main screen, its accounts list it
		SignIn.click(main, R.id.main_me);
		// The signed-in name appearing in the main screen's views shows the Me tab has loaded.
		host.waitFor("the Me tab", StartSupport.WAIT, () -> SignIn.text(main.getWindow().getDecorView(), "Alice Moreau") != null);
		// The right button is looked up inside the title view, since that is where it is found.
		SignIn.click(main.findViewById(R.id.main_title_view).findViewById(R.id.title_right_btn));
		SignIn.click(host.waitForActivity(SettingActivity.class, StartSupport.WAIT), R.id.maincc_setting_my_account);
		LoginActivity binding = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);
		SignIn.connect(host, binding, 't', "Frank Miller");
		// Two stored rows: the 'f' account from sign-in plus the newly bound one.
		host.waitFor("Twitter saved", StartSupport.WAIT, () -> StartSupport.rows(host, "my_sns_user") == 2);
		host.waitFor("the Twitter row connected", StartSupport.WAIT, () -> SignIn.connected(binding, 't'));
		host.back();
		host.waitFor("the main screen", StartSupport.WAIT, () -> host.top() == main);
		SignIn.click(main, R.id.main_me);
		host.waitFor("Twitter on the Me tab", StartSupport.WAIT, () -> SignIn.text(main.getWindow().getDecorView(), "Frank Miller") != null);
		ViewGroup cells = (ViewGroup) main.findViewById(R.id.sliding_friends_choose_listview);
		// the sliding menu's last account cell opens the accounts again
		SignIn.click(cells.getChildAt(cells.getChildCount() - 1));
		LoginActivity accounts = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);

		// Twitter revokes the token: the account's screen offers to sign in again
		server.invalidateToken("t:2001");
		// tokenValid is FALSE only when a row exists and its valid column is non-zero; no row
		// gives null, so the wait continues until the revocation is stored.
		host.waitFor("the token marked revoked", StartSupport.WAIT, () -> Boolean.FALSE.equals(StartSupport.tokenValid(host, "2001")));
		// The row's unbind button opens the unbind screen awaited next.
		SignIn.click(twitterRow(accounts).findViewById(R.id.unbind_btn));
		UnBindLoginActivity unbind = host.waitForActivity(UnBindLoginActivity.class, StartSupport.WAIT);
		assertTrue(host.screen().contains("Frank Miller"));
		SignIn.click(unbind, R.id.reget_btn);
		host.waitFor("the Twitter page", StartSupport.WAIT, () -> host.top() != unbind);
		SignIn.pick(host, SignIn.find(host.top().getWindow().getDecorView(), android.webkit.WebView.class), "Frank Miller");
		// The reget layout disappearing is the screen's sign that the new token was taken.
		host.waitFor("the new token taken", StartSupport.WAIT, () -> host.top() == unbind
				&& !unbind.findViewById(R.id.reget_btn_layout).isShown());
		assertEquals(unbind.getString(R.string.token_update_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Boolean.TRUE, StartSupport.tokenValid(host, "2001"));

		// unbind, confirmed: the account leaves the server's account, the store and the list
		SignIn.click(unbind, R.id.unbind_btn);
		// The confirm dialog is taken as the latest shown, so it is read right after the click
		// that opens it.
		Dialog confirm = ShadowDialog.getLatestDialog();
		SignIn.click(confirm.findViewById(R.id.dialog_confirm));
		host.waitFor("back on the accounts", StartSupport.WAIT, () -> host.top() == accounts);
		// Back to one stored row: only the 'f' account remains.
		assertEquals(1, StartSupport.rows(host, "my_sns_user"));
		// Checked against the JSON text of snsIds, so any occurrence of t:2001 fails the check.
		assertFalse(server.account("f:1001").get("snsIds").toString().contains("t:2001"));
		// The same row now offers to connect again.
		assertTrue(twitterRow(accounts).findViewById(R.id.connect_btn).isShown());
		// back on the main screen, which was behind while the account went: Twitter is gone
		host.back();
		host.waitFor("the main screen", StartSupport.WAIT, () -> host.top() == main);
		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab without Twitter", StartSupport.WAIT, () -> SignIn.text(main.getWindow().getDecorView(), "Alice Moreau") != null
				&& SignIn.text(main.getWindow().getDecorView(), "Frank Miller") == null);
	}

	private static View twitterRow(LoginActivity accounts) {
		// Finds the row by the resource label for 't', so the match follows whatever the app calls
		// that platform.
		return SignIn.row(accounts.getWindow().getDecorView(), accounts.getString(R.string.info_platform_t));
	}
}
