// Replacement server (stubs/, see README "Replacement server"): one connection to the app server.
package com.caldelix.stub;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One client connection: its device, the account it signed in as, its subscriptions and what its polls last saw. */
final class Session {
	final WebSocket conn;
	String device, language, version, mobileId, localId;
	boolean accountRs, localInfo, snsUserInfo, snsFriends, chatMsg;
	/** Friend list per own SNS id and profile version per contact, as of the last poll. */
	final Map<String, Set<String>> friendsSeen = new HashMap<>();
	final Map<String, Integer> profilesSeen = new HashMap<>();
	/** The other accounts the last bind offered for selection. */
	final List<String> offered = new ArrayList<>();
	/** Pushes to send once the current reply is out. */
	final List<JsonObject> later = new ArrayList<>();

	Session(WebSocket conn) {
		this.conn = conn;
	}

	void send(JsonObject o) {
		if (conn.isOpen()) {
			conn.send(o.toString());
		}
	}
}
