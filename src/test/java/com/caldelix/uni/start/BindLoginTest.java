package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.util.List;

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
import com.caldelix.uni.util.AccessTokenKeeperTool;

/**
 * Signing in on the login screen: the guide, Start with no account, a sign-in the server refuses,
 * a sign-in to an account that holds more (the accounts kept in the selection dialog are saved), then
 * one moved over from another account.
 */
@RunWith(RobolectricTestRunner.class)
public class BindLoginTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
		// Alice's app account also holds Frank's Twitter and Jonas's LinkedIn
		server.signUp("f:1001", "t:2001", "k:3001");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void bindsTheChosenAccounts() throws InterruptedException {
		Host host = new Host();
		host.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, StartSupport.WAIT);

		// the guide of a new version: its last page's button closes it
		ViewGroup guide = (ViewGroup) login.findViewById(R.id.main_guide_container);
		ViewPager pager = SignIn.find(guide, ViewPager.class);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		host.step();
		SignIn.click(visible(pager, R.id.start_btn));
		host.waitFor("the guide to close", StartSupport.WAIT, () -> guide.getVisibility() == View.GONE);

		// Start with no account shows the tip
		SignIn.click(login, R.id.start_btn);
		assertTrue(host.screen().contains(login.getString(R.string.login_null_tip)));
		host.run(2500);

		// the network revokes Roman's VK sign-in before it reaches the server: it is refused
		SignIn.click(SignIn.row(login.getWindow().getDecorView(), login.getString(R.string.info_platform_v))
				.findViewById(R.id.connect_btn));
		host.waitFor("the VK page", StartSupport.WAIT, () -> host.top() != login);
		SignIn.pick(host, SignIn.find(host.top().getWindow().getDecorView(), WebView.class), "Roman Ivanov");
		long end = System.currentTimeMillis() + StartSupport.WAIT;
		while (AccessTokenKeeperTool.readAccessToken(login, 12).getAccessToken().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		server.invalidateToken("v:8001");
		host.waitFor("the refusal", StartSupport.WAIT, () -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("v:8001"));
		assertFalse(host.screen().contains(login.getString(R.string.login_loading_start_bind)));
		assertEquals(null, server.account("v:8001"));

		// Alice signs in: her account's other sign-ins are offered, she keeps Twitter only
		SignIn.connect(host, login, 'f', "Alice Moreau");
		host.waitFor("the accounts to choose", StartSupport.WAIT, () -> dialog() != null);
		Dialog choose = dialog();
		assertTrue(SignIn.text(choose.getWindow().getDecorView(), "Frank Miller") != null);
		View jonas = SignIn.text(choose.getWindow().getDecorView(), "Jonas Berg");
		CheckBox keepJonas = SignIn.find((View) jonas.getParent(), CheckBox.class);
		keepJonas.performClick();
		assertFalse(keepJonas.isChecked());
		SignIn.click(choose.findViewById(R.id.dialog_confirm));
		host.waitFor("both accounts saved", StartSupport.WAIT, () -> StartSupport.rows(host, "my_sns_user") == 2);
		host.waitFor("the rows connected", StartSupport.WAIT, () -> SignIn.connected(login, 't'));
		assertEquals(List.of("f:1001", "t:2001"), ids(server.account("f:1001").get("snsIds")));
		assertEquals(null, server.account("k:3001"));

		// Li Wei's Sina, on an app account of its own, moves to Alice's
		String other = server.signUp("s:5101");
		SignIn.connect(host, login, 's', "Li Wei");
		host.waitFor("Sina saved", StartSupport.WAIT, () -> StartSupport.rows(host, "my_sns_user") == 3);
		host.waitFor("the Sina row connected", StartSupport.WAIT, () -> SignIn.connected(login, 's'));
		assertEquals(List.of("f:1001", "t:2001", "s:5101"), ids(server.account("f:1001").get("snsIds")));
		assertFalse(other.equals(server.account("s:5101").get("id").getAsString()));

		SignIn.click(login, R.id.start_btn);
		MainActivity main = host.waitForActivity(MainActivity.class, StartSupport.WAIT);
		assertEquals(3, main.getIntent().getParcelableArrayListExtra("flag_sns_user").size());
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.dialog_list) != null ? d : null;
	}

	private static View visible(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = visible(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> ids(com.google.gson.JsonElement array) {
		java.util.ArrayList<String> out = new java.util.ArrayList<>();
		array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
		return out;
	}
}
