package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.ui.AddressSearchView;
import com.caldelix.uni.ui.SlideBar;

/** The address book lists the contacts the server says I trust, with the A–Z index, search and chat. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
		server.signUp("f:1003");
		server.trust("f:1001", "f:1002");
		server.trust("f:1001", "f:1003");
		server.signUp("f:1004");
		server.signUp("v:8001");
		server.trust("f:1001", "f:1004");
		server.trust("f:1001", "v:8001");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void trustedContactsWithIndexSearchAndChat() {
		Host host = Ui.launch();
		LoginActivity login = host.waitForActivity(LoginActivity.class, Ui.WAIT);
		SignIn.connect(host, login, 'f', "Alice Moreau");
		host.waitFor("the account to connect", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		// the tab opens before the first sign-in's init has brought the trust list: it loads empty,
		// and fills when the init ends
		MainActivity[] shown = new MainActivity[1];
		server.whileSilent(() -> {
			SignIn.click(login, R.id.start_btn);
			shown[0] = host.waitForActivity(MainActivity.class, Ui.WAIT);
			SignIn.click(shown[0], R.id.main_addressbook);
			host.waitFor("the empty list", Ui.WAIT,
					() -> shown[0].findViewById(R.id.fragment_address_layout).findViewById(R.id.loading_empty1).isShown());
		});
		MainActivity main = shown[0];
		host.waitFor("the trusted contacts", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa") && Ui.shows(host, "Chloe Martin"));
		assertTrue(Ui.shows(host, "B") && Ui.shows(host, "C"));

		// the index lists the letters in the list's order (B, C, D, R) once the sections are known;
		// touching its foot jumps to "R"
		SlideBar index = SignIn.find(main.getWindow().getDecorView(), SlideBar.class);
		host.waitFor("the A-Z index", Ui.WAIT, () -> index.getVisibility() == View.VISIBLE);
		touch(index, MotionEvent.ACTION_DOWN, index.getHeight() - 1);
		assertEquals("R", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		host.step();
		ListView list = (ListView) Ui.row(host, "Roman Ivanov").getParent();
		assertEquals(list.getPositionForView(Ui.row(host, "Roman Ivanov")), list.getSelectedItemPosition());

		// the search box lists the contacts whose names match
		View book = (View) main.findViewById(R.id.fragment_address_layout).getParent();
		EditText box = (EditText) book.findViewById(R.id.maincc_addressbook_search);
		touch(box, MotionEvent.ACTION_DOWN, 1);
		box.setText("chl");
		host.step();
		AddressSearchView results = SignIn.find(main.getWindow().getDecorView(), AddressSearchView.class);
		assertTrue(SignIn.text(results, "Chloe Martin") != null && SignIn.text(results, "Bruno Costa") == null);
		// a trusted contact is a friend on Uni
		assertTrue(SignIn.text(results, main.getString(R.string.friend_info_friends_title)) != null
				&& SignIn.text(results, main.getString(R.string.not_local_account)) == null);
		SignIn.click(book.findViewById(R.id.cancle_btn));

		// chat opens the point chat with that contact, back at the top ("B")
		touch(index, MotionEvent.ACTION_DOWN, 1);
		host.step();
		Ui.tapInRow(host, "Bruno Costa", R.id.main_aite_dialog_top);
		host.waitForActivity(ChatsActivity.class, Ui.WAIT);
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, y, 0));
	}
}
