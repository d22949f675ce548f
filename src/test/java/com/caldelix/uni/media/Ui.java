package com.caldelix.uni.media;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.app.ConnectedApplication;

/** Taps of this area's tests: list rows and panel items by the text they show. */
final class Ui {
	static final long WAIT = 20000;
	/** The server's id of the chat chatWithBruno opened. */
	static String chatId;

	/** The list row under root that shows the text. */
	static View listRow(View root, String text) {
		View row = SignIn.text(root, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Waits for the text on the top screen and taps its list row, as a finger would. */
	static void pickRow(Host host, String text) {
		host.waitFor("a row showing " + text, WAIT, () -> SignIn.text(root(host), text) != null);
		View v = SignIn.text(root(host), text);
		while (true) {
			if (v.hasOnClickListeners()) {
				// the row's part under the finger takes the tap
				SignIn.click(v);
				host.step();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				break;
			}
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		host.step();
	}

	/** Switches the main screen to its address book tab and waits for it (the tab's search box). */
	static void addressBook(Host host) {
		tapItem(host, "Contacts");
		host.waitFor("the address book", WAIT, () -> shown(root(host), android.widget.EditText.class) != null);
	}

	/** Taps the text, or the nearest view around it that takes taps. */
	static void tap(Host host, String text) {
		host.waitFor(text, WAIT, () -> SignIn.text(root(host), text) != null);
		View v = SignIn.text(root(host), text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		SignIn.click(v);
		host.step();
	}

	/** Taps the clickable view next to the text (an icon with its caption). */
	static void tapItem(Host host, String text) {
		host.waitFor(text, WAIT, () -> SignIn.text(root(host), text) != null);
		View v = SignIn.text(root(host), text);
		View item = (View) v.getParent();
		SignIn.click(clickable(item));
		host.step();
	}

	private static View clickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = clickable(g.getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** Waits until the server's chat holds a message of that type whose content has the text; returns the content. */
	static String waitForMessage(Host host, StubServer server, int type, String text) {
		String[] found = new String[1];
		host.waitFor("a message of type " + type + " with " + text + " on the server", WAIT, () -> {
			for (com.google.gson.JsonElement e : server.chat(chatId).getAsJsonArray("messages")) {
				com.google.gson.JsonObject m = e.getAsJsonObject();
				if (m.get("t").getAsInt() == type && m.get("c").getAsString().contains(text)) {
					found[0] = m.get("c").getAsString();
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The texts under the view, one after another. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof android.widget.TextView) {
			sb.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The first view of that class the screen shows. */
	@SuppressWarnings("unchecked")
	static <T extends View> T shown(View v, Class<T> cls) {
		if (!v.isShown()) {
			return null;
		}
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = shown(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the app's own heartbeat check as its 120 s java.util.Timer would, with no beat since the last one:
	 * the app kills its socket; returns once it has connected and signed in again.
	 */
	static void missHeartbeat(Host host, StubServer server, String snsId) throws Exception {
		host.waitFor("the app connected", WAIT, () -> server.signedIn(snsId) == 1);
		Class<?> cls = Class.forName(ConnectedApplication.class.getName() + "$BeatHeartCheckTimerTask");
		java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor(ConnectedApplication.class);
		c.setAccessible(true);
		((Runnable) c.newInstance(ConnectedApplication.instance())).run();
		host.waitFor("the socket killed", WAIT, () -> server.signedIn(snsId) == 0);
		host.waitFor("the app connected again", WAIT, () -> server.signedIn(snsId) == 1);
		host.waitFor("the app signed in again", WAIT, () -> ConnectedApplication.BINDED.get());
	}

	static View root(Host host) {
		Activity a = host.top();
		return a.getWindow().getDecorView();
	}

	/** Signs in as Alice, has Bruno (on the app) write to her, and opens that chat from the Chats tab. */
	static ChatsActivity chatWithBruno(Host host, StubServer server) {
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		server.signUp("f:1002");
		chatId = server.sendMessage("f:1002", "f:1001", "hello Alice");
		pickRow(host, "hello Alice");
		ChatsActivity chat = host.waitForActivity(ChatsActivity.class, WAIT);
		// as a user sees it: the chat's messages show before anything is sent
		host.waitFor("the chat's messages", WAIT, () -> texts(chat.findViewById(com.caldelix.uni.R.id.chats_msgs)).contains("hello Alice"));
		return chat;
	}
}
