package com.caldelix.uni.contacts;

import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowLog;

import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.FirstFriendsActivity;
import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;

/** Taps a user makes on these screens: title bar buttons and list rows. */
final class Ui {
	static final long WAIT = 20000;

	/** Starts the app from its launcher (-Dcontacts.log=true prints the app's log). */
	static Host launch() {
		if (Boolean.getBoolean("contacts.log")) {
			ShadowLog.stream = System.out;
		}
		Host host = new Host();
		host.launch();
		return host;
	}

	/** From a fresh install to the main screen, as a user whose account the server already has (no share prompt). */
	static MainActivity signInAgain(Host host, char platform, String name) {
		LoginActivity login = host.waitForActivity(LoginActivity.class, WAIT);
		SignIn.connect(host, login, platform, name);
		host.waitFor("the account to connect", WAIT, () -> shows(host, name));
		SignIn.click(login, R.id.start_btn);
		return host.waitForActivity(MainActivity.class, WAIT);
	}

	/** From the main screen through the address book's "+" and my account's row to its friends. */
	static void openFriends(Host host, MainActivity main, String platform, String accountRow) {
		// the first sign-in's init stores my friends; the screen lists what is stored
		ConnectedSqliteHelper db = ConnectedSqliteHelper.instance(host.app);
		host.waitFor("my friends stored", WAIT,
				() -> !db.queryFriendsSnsUsersBySuperUserIdForUI(platform, 10, 0, true).isEmpty());
		SignIn.click(main, R.id.main_addressbook);
		host.run(500);
		title(host, true);
		host.waitForActivity(AddAccountsActivity.class, WAIT);
		host.waitFor("my account", WAIT, () -> shows(host, accountRow));
		tapInRow(host, accountRow, R.id.connect_btn);
		host.waitForActivity(FirstFriendsActivity.class, WAIT);
	}

	/** Taps the title bar's right (or left) button. */
	static void title(Host host, boolean right) {
		View bar = host.top().findViewById(R.id.main_title_view);
		if (bar == null) {
			bar = host.top().findViewById(R.id.title_view);
		}
		SignIn.click(bar.findViewById(right ? R.id.title_right_btn : R.id.title_left_btn));
		host.step();
	}

	/** The row of the top screen's list that shows the text. */
	static View row(Host host, String text) {
		View v = SignIn.text(host.top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + host.screen());
		}
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row that shows the text. */
	static void tapRow(Host host, String text) {
		View v = row(host, text);
		ListView l = (ListView) v.getParent();
		int position = l.getPositionForView(v);
		l.performItemClick(v, position, l.getItemIdAtPosition(position));
		host.step();
	}

	/** Taps the button of the row that shows the text. */
	static void tapInRow(Host host, String text, int id) {
		SignIn.click(row(host, text).findViewById(id));
		host.step();
	}

	/** Whether the top screen shows the text. */
	static boolean shows(Host host, String text) {
		return SignIn.text(host.top().getWindow().getDecorView(), text) != null;
	}
}
