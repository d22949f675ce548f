package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;

/** A job test against the replacement server: Alice (f:1001) on the app, her friends acting through the server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	static final long WAIT = 20000;
	static final String ALICE = "f:1001", BRUNO = "f:1002", CHLOE = "f:1003";
	static StubServer server;
	Host host;

	@BeforeClass
	public static void up() throws Exception {
		if (Boolean.getBoolean("chat.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	/** Starts the app and signs Alice in; her friends Bruno and Chloe are on the app too. */
	MainActivity signIn() {
		server.signUp(BRUNO);
		server.signUp(CHLOE);
		host = new Host();
		host.print = Boolean.getBoolean("chat.print");
		host.launch();
		return SignIn.as(host, 'f', "Alice Moreau");
	}

	View root() {
		return host.top().getWindow().getDecorView();
	}

	boolean shows(String text) {
		return host.top() != null && SignIn.text(root(), text) != null;
	}

	void waitText(final String text) {
		host.waitFor("\"" + text + "\"", WAIT, () -> shows(text));
	}

	/** Taps the shown view holding the text (or its nearest clickable parent). */
	void tap(String text) {
		waitText(text);
		View v = SignIn.text(root(), text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		SignIn.click(v);
		host.step();
	}

	void tap(int id) {
		SignIn.click(host.top(), id);
		host.step();
	}

	/** Picks the list row showing the text, as a tap on the row would. */
	void pick(String text) {
		waitText(text);
		View v = SignIn.text(root(), text);
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		AbsListView list = (AbsListView) v.getParent();
		int pos = list.getPositionForView(v);
		assertTrue(list.performItemClick(v, pos, list.getItemIdAtPosition(pos)));
		host.step();
	}

	<T extends Activity> T open(Class<T> cls) {
		return host.waitForActivity(cls, WAIT);
	}

	String title() {
		return ((TextView) host.top().findViewById(com.caldelix.uni.R.id.title_text)).getText().toString();
	}

	static boolean shown(View v) {
		return v != null && v.isShown();
	}

	static ViewGroup group(View v) {
		return (ViewGroup) v;
	}
}
