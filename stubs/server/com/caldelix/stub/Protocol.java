// Replacement server (stubs/, see README "Replacement server"): the app server's socket protocol.
package com.caldelix.stub;

import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.SnsUser;
import com.caldelix.stub.State.Token;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app server's socket protocol. Each request
 * {p0 action, p1 type, p2…, m, k} gets one reply whose "h" echoes the request and whose "r" is computed from
 * {@link State}, or "e" {c, m} on failure; pushes carry "h" {s: name}. Accounts, chats and contacts each have
 * their own class; settings, token updates and suggestions are here.
 */
final class Protocol {

	/** A refused request: the reply carries e {c, m}, and r when given. */
	static final class Fail extends RuntimeException {
		final String code;
		final JsonObject r;

		Fail(String code, String message) {
			this(code, message, null);
		}

		Fail(String code, String message, JsonObject r) {
			super(message);
			this.code = code;
			this.r = r;
		}
	}

	final State st;
	final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	final Accounts accounts;
	final Chats chats;
	final Contacts contacts;

	Protocol(State st) {
		this.st = st;
		accounts = new Accounts(this);
		chats = new Chats(this);
		contacts = new Contacts(this);
	}

	void opened(Session s) {
		sessions.add(s);
	}

	void closed(Session s) {
		sessions.remove(s);
	}

	void handle(Session s, String text) {
		JsonObject q;
		try {
			q = JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			StubServer.log("not a request: " + text);
			return;
		}
		JsonObject reply = Js.obj("h", q.deepCopy());
		synchronized (st) {
			try {
				JsonObject r = dispatch(s, Js.str(q, "p0"), String.valueOf(Js.str(q, "p1")), q);
				if (r != null) {
					reply.add("r", r);
				}
			} catch (Fail f) {
				reply.add("e", Js.obj("c", f.code, "m", f.getMessage()));
				if (f.r != null) {
					reply.add("r", f.r);
				}
			} catch (RuntimeException e) {
				reply.add("e", Js.obj("c", "400", "m", "bad request: " + e));
			}
			s.send(reply);
			for (JsonObject push : s.later) {
				s.send(push);
			}
			s.later.clear();
		}
	}

	private JsonObject dispatch(Session s, String p0, String p1, JsonObject q) {
		switch (String.valueOf(p0)) {
		case "accounts":
			return accounts.handle(s, p1, q);
		case "chat":
		case "chatInit":
			return chats.handle(s, p1, q);
		case "routeList":
		case "otherUser":
		case "queryHistory":
		case "queryPersonalInfo":
		case "search":
		case "trustContact":
		case "localUser":
			return contacts.handle(s, p0, p1, q);
		case "setting":
			return setting(s, p1, q);
		case "update":
			if (p1.equals("token")) {
				return updateToken(s, q);
			}
			break;
		case "system":
			if (p1.equals("suggestion")) {
				st.suggestions.add(Js.str(q, "p3") + ": " + Js.str(q, "p2"));
				return null;
			}
			break;
		default:
		}
		throw new Fail("404", "unknown action " + p0 + "/" + p1);
	}

	private JsonObject setting(Session s, String p1, JsonObject q) {
		boolean on = "on".equals(Js.str(q, "p2"));
		switch (p1) {
		case "socketInit":
			s.mobileId = Js.str(q, "p5");
			// fall through: the same device, language and version as setVersion
		case "setVersion":
			s.device = Js.str(q, "p2");
			s.language = Js.str(q, "p3");
			s.version = Js.str(q, "p4");
			return version(s, "releasetime");
		case "setLanguage":
			s.language = Js.str(q, "p2");
			if (s.localId != null && st.locals.containsKey(s.localId)) {
				st.locals.get(s.localId).language = s.language;
			}
			return null;
		case "accountRSOption":
			s.accountRs = on;
			return null;
		case "localInfoOption":
			s.localInfo = on;
			return null;
		case "snsUserInfoOption":
			s.snsUserInfo = on;
			return null;
		case "snsFriendsOption":
			s.snsFriends = on;
			return null;
		case "chatMsgOption":
			LocalUser l = me(s);
			s.chatMsg = on;
			if (on) {
				// what arrived while live delivery was off goes out now
				JsonObject push = chats.unreadPush(l);
				if (push != null) {
					s.later.add(push);
				}
			}
			return null;
		default:
			throw new Fail("404", "unknown setting " + p1);
		}
	}

	/** update/token: replaces the stored token of an own SNS id with another valid one this server issued. */
	private JsonObject updateToken(Session s, JsonObject q) {
		String uid = own(s, Js.str(q, "p2"));
		Token t = st.check(uid, Js.objOf(q, "p3"));
		if (t == null) {
			throw new Fail("202001", "token not issued for " + uid);
		}
		st.user(uid).token = t;
		return null;
	}

	/** The version object; releaseKey is "releasetime" in replies and "releaseTime" in version.notify. */
	JsonObject version(Session s, String releaseKey) {
		State.Version v = st.version;
		String latest = v.latestVersion != null ? v.latestVersion : s != null && s.version != null ? s.version : "";
		return Js.obj("advice", v.advice, "message", v.message, "title", v.title, "latestVersion", latest,
				releaseKey, v.releaseTime, "url", v.url);
	}

	/** The account this connection signed in as. */
	LocalUser me(Session s) {
		LocalUser l = s.localId == null ? null : st.locals.get(s.localId);
		if (l == null) {
			throw new Fail("401", "not signed in");
		}
		return l;
	}

	/** snsId, when it is one of this connection's own ids. */
	String own(Session s, String snsId) {
		if (!me(s).snsIds.contains(snsId)) {
			throw new Fail("403", snsId + " is not an account of this user");
		}
		return snsId;
	}

	List<String> owned(Session s, Collection<String> ids) {
		List<String> out = new ArrayList<>(ids);
		out.retainAll(me(s).snsIds);
		return out;
	}

	/** Signs the connection in as l; another device signed in as l is told so. */
	void signIn(Session s, LocalUser l) {
		for (Session o : sessions) {
			if (o != s && l.id.equals(o.localId) && o.mobileId != null && s.mobileId != null && !o.mobileId.equals(s.mobileId)) {
				push(o, "multiClientLogin", null);
				o.localId = null;
			}
		}
		s.localId = l.id;
		if (s.mobileId != null) {
			l.mobileId = s.mobileId;
		}
		if (s.language != null) {
			l.language = s.language;
		}
		seen(s, l.snsIds);
	}

	/** Records the friend lists and profile versions a connection starts from, so polls report later changes. */
	void seen(Session s, Collection<String> ownIds) {
		for (String id : ownIds) {
			s.friendsSeen.put(id, new LinkedHashSet<>(st.friends(id)));
			for (String f : st.friends(id)) {
				s.profilesSeen.putIfAbsent(f, st.user(f).profileVersion);
			}
		}
	}

	static JsonObject pushOf(String name, JsonObject r) {
		JsonObject o = Js.obj("h", Js.obj("s", name));
		if (r != null) {
			o.add("r", r);
		}
		return o;
	}

	void push(Session s, String name, JsonObject r) {
		s.send(pushOf(name, r));
	}

	List<Session> sessionsOf(String localId) {
		List<Session> out = new ArrayList<>();
		for (Session s : sessions) {
			if (localId.equals(s.localId)) {
				out.add(s);
			}
		}
		return out;
	}

	/** Signed-in connections, other than the given account's, whose own ids include a friend of one of ids. */
	List<Session> friendsOf(Collection<String> ids, String exceptLocal) {
		Set<String> friends = new LinkedHashSet<>();
		for (String id : ids) {
			friends.addAll(st.friends(id));
		}
		List<Session> out = new ArrayList<>();
		for (Session s : sessions) {
			LocalUser l = s.localId == null ? null : st.locals.get(s.localId);
			if (l != null && !l.id.equals(exceptLocal) && l.snsIds.stream().anyMatch(friends::contains)) {
				out.add(s);
			}
		}
		return out;
	}

	/** The profile object {n, h, g, l, b, p} of an SNS user. */
	JsonObject info(SnsUser u) {
		return Js.obj("n", u.name, "h", u.avatar, "g", u.gender, "l", u.location, "b", u.desc, "p", u.url);
	}

	/** {uid: {info: {…}}} for known ids; an unknown id gets {} (kept by the client as an id only). */
	JsonObject infos(Collection<String> ids) {
		JsonObject out = new JsonObject();
		for (String id : ids) {
			SnsUser u = st.user(id);
			out.add(id, u == null ? new JsonObject() : Js.obj("info", info(u)));
		}
		return out;
	}
}
