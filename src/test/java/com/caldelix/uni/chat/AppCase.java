package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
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

/** A test against the replacement server: Alice (f:1001) on the app, her friends acting through the server. */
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
		return signIn(BRUNO, CHLOE);
	}

	/** Starts the app and signs Alice in, with these users on the app before her. */
	MainActivity signIn(String... onApp) {
		for (String id : onApp) {
			server.signUp(id);
		}
		host = new Host();
		host.print = Boolean.getBoolean("chat.print");
		host.launch();
		return SignIn.as(host, 'f', "Alice Moreau");
	}

	/** Alice adds her friends to her contacts as she would: Contacts, +, her account, Add on each; back to Chats. */
	void addContacts(String... names) {
		tap(com.caldelix.uni.R.id.main_bottom_address);
		tap(com.caldelix.uni.R.id.title_right_btn);
		open(com.caldelix.uni.activity.AddAccountsActivity.class);
		waitText("Add Facebook friends");
		SignIn.click(rowOf("Add Facebook friends").findViewById(com.caldelix.uni.R.id.connect_btn));
		open(com.caldelix.uni.activity.FirstFriendsActivity.class);
		for (String name : names) {
			waitText(name);
			View add = rowOf(name).findViewById(com.caldelix.uni.R.id.address_add_click);
			SignIn.click(add);
			host.waitFor(name + " added", WAIT, () -> !shown(rowOf(name).findViewById(com.caldelix.uni.R.id.address_add_click)));
		}
		host.back();
		host.back();
		open(MainActivity.class);
		tap(com.caldelix.uni.R.id.main_bottom_aite);
	}

	/** From the chats tab's "+", Alice picks these contacts and confirms: the new chat opens. */
	com.caldelix.uni.activity.ChatsActivity newChat(String... names) {
		tap(com.caldelix.uni.R.id.title_right_btn);
		open(com.caldelix.uni.activity.FriendsChooseActivity.class);
		for (String name : names) {
			tap(name);
		}
		tap(com.caldelix.uni.R.id.friend_choose_confirm);
		com.caldelix.uni.activity.ChatsActivity chat = open(com.caldelix.uni.activity.ChatsActivity.class);
		host.waitFor("the chat's title", WAIT, () -> title().length() > 0);
		return loaded(chat);
	}

	/** As a user sees a new chat: its messages (none yet) are loaded before anything is sent. */
	com.caldelix.uni.activity.ChatsActivity loaded(com.caldelix.uni.activity.ChatsActivity chat) {
		host.waitFor("the chat's messages", WAIT, () -> {
			android.widget.ListAdapter a = ((android.widget.ListView) chat.findViewById(com.caldelix.uni.R.id.chats_msgs)).getAdapter();
			if (a instanceof android.widget.HeaderViewListAdapter) {
				a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
			}
			return ((com.caldelix.uni.adapter.ChatMsgsAdapter) a).getMsgs() != null;
		});
		return chat;
	}

	/** The server's chat of Alice's holding a message with the text. */
	String chatWith(String text) {
		String[] id = new String[1];
		host.waitFor("Alice's chat with " + text + " on the server", WAIT, () -> {
			for (String c : server.chats(ALICE)) {
				if (server.chat(c).get("messages").toString().contains("\"" + text + "\"")) {
					id[0] = c;
				}
			}
			return id[0] != null;
		});
		return id[0];
	}

	void type(Activity a, String text) {
		((android.widget.EditText) a.findViewById(com.caldelix.uni.R.id.chats_prepare_message_content)).setText(text);
	}

	/** The server's record of a member of a chat: {id, v (0 in, 1 gone), a (agreed), i (muted)}. */
	static com.google.gson.JsonObject member(String chat, String id) {
		for (com.google.gson.JsonElement m : server.chat(chat).getAsJsonArray("members")) {
			if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
				return m.getAsJsonObject();
			}
		}
		return null;
	}

	/** The row of any list showing the text. */
	View rowOf(String text) {
		View v = SignIn.text(root(), text);
		while (!(v.getParent() instanceof android.widget.AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Waits until the server's chat holds a message from Alice of that type whose content has the text. */
	com.google.gson.JsonObject waitForMessage(String chat, int type, String text) {
		com.google.gson.JsonObject[] found = new com.google.gson.JsonObject[1];
		host.waitFor("a message of type " + type + " with " + text + " from Alice", WAIT, () -> {
			for (com.google.gson.JsonElement e : server.chat(chat).getAsJsonArray("messages")) {
				com.google.gson.JsonObject m = e.getAsJsonObject();
				if (m.get("r").getAsString().equals(ALICE) && m.get("t").getAsInt() == type && m.get("c").getAsString().contains(text)) {
					found[0] = m;
				}
			}
			return found[0] != null;
		});
		return found[0];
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

	/** Taps a switch: it toggles (a switch with no click listener reports no click). */
	void toggle(int id) {
		host.top().findViewById(id).performClick();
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

	/** The list row (a direct child of a list) showing the text. */
	View row(String text) {
		waitText(text);
		View v = SignIn.text(root(), text);
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Drags the row showing the text from right to left, as a finger opening its back view would. */
	void swipe(String text) {
		View row = row(text);
		AbsListView list = (AbsListView) row.getParent();
		float y = row.getTop() + row.getHeight() / 2f, x0 = list.getWidth() - 5;
		long t = android.os.SystemClock.uptimeMillis();
		float[] xs = { x0, x0 - 40, x0 / 2, 5 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, y, 0));
		host.run(500);
	}

	/** Taps the session row showing the text, as on the chats tab: its chat opens. */
	com.caldelix.uni.activity.ChatsActivity openChat(String text) {
		SignIn.click(row(text).findViewById(com.caldelix.uni.R.id.sliding_item_view_top));
		return open(com.caldelix.uni.activity.ChatsActivity.class);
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
