/*
 * Registers "f:1003" on the stub server before launch, signs in, opens the address book and types
 * "chl" into the first shown text box after tapping it. It passes once the shown search view lists
 * "Chloe Martin" and the screen shows no "Bruno Costa", whose name does not hold "chl".
 */
package com.caldelix.uni.media;

import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.ui.AddressSearchView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address book's search box lists my contacts whose names match what is typed. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {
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
	public void findsContactsByName() {
		Host host = new Host();
		// The account is registered before launch, so it is on the server from the app's first
		// sign-in.
		server.signUp("f:1003");
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		Ui.addressBook(host);
		EditText box = Ui.shown(Ui.root(host), EditText.class);
		// each reload of the address book (after sign-in it loads twice) closes an open search: search again
		for (int attempt = 1;; attempt++) {
			long t = SystemClock.uptimeMillis();
			// A down event and an up event 40 ms later at the same point (5, 5) make a tap, which
			// is what opens the search before text is typed.
			box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			box.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
			host.step();
			box.setText("chl");
			try {
				host.waitFor("Chloe among the matches", 5000, () -> {
					AddressSearchView results = Ui.shown(Ui.root(host), AddressSearchView.class);
					return results != null && SignIn.text(results, "Chloe Martin") != null;
				});
				break;
			} catch (AssertionError e) {
				if (attempt == 3) {
					throw e;
				}
				box.setText("");
			}
		}
		// Checked over the whole screen, not just the results, so Bruno's row must be gone from
		// the list too.
		assertNull(SignIn.text(Ui.root(host), "Bruno Costa"));
	}
}
