/*
 * Sends feedback twice in one signed-in session: once from the Feedback tab of the main screen,
 * and once from the feedback screen reached through the Me tab and the settings. In both places
 * the title action sends the text. The emptied box, and then the return to the settings, show that
 * each send is done. At the end, the account's feedback array on the server must hold both texts
 * in the order they were sent.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
import com.caldelix.uni.activity.FeedBackActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.SettingActivity;

/** Feedback sent from the menu's Feedback tab and from the settings reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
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
	public void sendFeedback() {
		Host host = Ui.launch();
		MainActivity main = SignIn.as(host, 'f', "Alice Moreau");
		SignIn.click(main, R.id.maincc_setting_feedback);
		host.waitFor("the Feedback tab", Ui.WAIT, () -> main.findViewById(R.id.feedback_content) != null);
		// The field is kept in a variable so that the wait can poll its length, which drops to
		// zero once the text is sent.
		EditText text = (EditText) main.findViewById(R.id.feedback_content);
		text.setText("Love the address book");
		Ui.title(host, true);
		// sent: the box is emptied
		host.waitFor("the feedback sent", Ui.WAIT, () -> text.length() == 0);

		SignIn.click(main, R.id.main_me);
		host.waitFor("the Me tab", Ui.WAIT, () -> Ui.shows(host, "Alice Moreau"));
		Ui.title(host, true);
		// The settings screen uses the same view id for its feedback entry as the main menu does.
		SignIn.click(host.waitForActivity(SettingActivity.class, Ui.WAIT), R.id.maincc_setting_feedback);
		View screen = host.waitForActivity(FeedBackActivity.class, Ui.WAIT).findViewById(R.id.feedback_content);
		((EditText) screen).setText("Add dark mode");
		Ui.title(host, true);
		host.waitForActivity(SettingActivity.class, Ui.WAIT);
		assertEquals("[\"Love the address book\",\"Add dark mode\"]", server.account("f:1001").get("feedback").toString());
	}
}
