/*
 * Signs in, opens the Me tab, taps the signature area to reach the signature editor, types a new
 * text and saves it with the title bar's right button, then waits until the main screen shows that
 * text. Only after that wait does it assert the same text in two stores, the stub server's "bio"
 * field for account "f:1001" and the desc of the local store's own user, with no further wait for
 * either.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SignatureChangeActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;

/** A new signature goes to the server (which tells friends) and shows on my profile. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
	static StubServer server;

	/**
	 * One stub server serves every test in the class; it is started before the first test and
	 * stopped after the last.
	 */
	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void editSignature() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		// The edit screen is opened from the header's signature layout on the Me tab, not from a
		// menu.
		SignIn.click(main, R.id.my_info_header_signature_content_layout);
		SignatureChangeActivity edit = host.waitForActivity(SignatureChangeActivity.class, Ui.WAIT);
		((EditText) edit.findViewById(R.id.signature_change_content)).setText("Out running");
		// Ui.title with true taps the right button of whichever title bar the top screen has, then
		// steps the host once; on this screen that button saves.
		Ui.title(host, true);
		host.waitForActivity(MainActivity.class, Ui.WAIT);
		host.waitFor("the new signature", Ui.WAIT, () -> Ui.shows(host, "Out running"));
		// The server-side check reads the account keyed "f:1001", the key this test takes for
		// Alice's 'f' sign-in.
		assertEquals("Out running", server.account("f:1001").get("bio").getAsString());
		assertEquals("Out running", ConnectedSqliteHelper.instance(host.app).queryMyLocalUsers().desc);
	}
}
