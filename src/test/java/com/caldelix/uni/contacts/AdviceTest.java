/*
 * Opens the enquiry form from the login screen and submits it three times with Ui.title(host,
 * true). The first try has no question, the second has a mail with no dot after the at sign, and
 * the third is complete. Only the last adds an entry to the stub server's suggestion list and
 * returns to LoginActivity.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import com.caldelix.uni.activity.AdviceActivity;
import com.caldelix.uni.activity.LoginActivity;

/**
 * A business enquiry from the login screen: an empty question or a bad e-mail is refused on the
 * spot, a complete one reaches the server and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {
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
	public void enquiry() {
		Host host = Ui.launch();
		SignIn.click(host.waitForActivity(LoginActivity.class, Ui.WAIT), R.id.advice_btn);
		AdviceActivity advice = host.waitForActivity(AdviceActivity.class, Ui.WAIT);
		EditText question = (EditText) advice.findViewById(R.id.advice_layout_platform);
		EditText mail = (EditText) advice.findViewById(R.id.advice_layout_email);

		// The mail is valid here, so the toast can only be the empty-question warning.
		mail.setText("ana@shop.test");
		Ui.title(host, true);
		assertEquals(advice.getString(R.string.advice_warning_null), ShadowToast.getTextOfLatestToast());
		question.setText("Pricing?");
		// The question is filled now, so only the mail format can cause the second toast.
		mail.setText("ana@shop");
		Ui.title(host, true);
		assertEquals(advice.getString(R.string.advice_wraning_email), ShadowToast.getTextOfLatestToast());
		// Neither refused attempt may have sent anything.
		assertTrue(server.suggestions().isEmpty());

		mail.setText("ana@shop.test");
		Ui.title(host, true);
		host.waitForActivity(LoginActivity.class, Ui.WAIT);
		assertEquals(1, server.suggestions().size());
		// The suggestion is checked as one string that contains both fields, not by its layout.
		String sent = server.suggestions().get(0);
		assertTrue(sent, sent.contains("Pricing?") && sent.contains("ana@shop.test"));
	}
}
