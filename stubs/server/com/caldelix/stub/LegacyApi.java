// Replacement server (stubs/, see README "Replacement server"): the app server's legacy HTTP API.
package com.caldelix.stub;

import com.caldelix.stub.State.Chat;
import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.Member;
import com.caldelix.stub.State.Message;
import com.caldelix.stub.State.SnsUser;
import com.caldelix.stub.State.Token;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app server's legacy HTTP API, POST /api/{call} with a form, answered
 * {"status", "result"} from the same state as the socket. The caller is
 * the account of the SNS id whose access token is the form's session_id. Route logs are the point chats started
 * through one of the caller's ids as the mutual friend; switching one off closes that route and puts its starter
 * on the caller's black list.
 */
final class LegacyApi {
	private static final int PAGE = 20;

	/** A refused call: its status. */
	private static final class Status extends RuntimeException {
		final int status;

		Status(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final Protocol p;
	private final State st;

	LegacyApi(Protocol p) {
		this.p = p;
		this.st = p.st;
	}

	JsonObject call(String name, Map<String, String> form, Map<String, String> query) {
		form.putAll(query);
		try {
			JsonObject result = result(name, form);
			return Js.obj("status", 200, "result", result != null ? result : new JsonObject());
		} catch (Status s) {
			return Js.obj("status", s.status, "message", s.getMessage(), "result", new JsonObject());
		} catch (RuntimeException e) {
			return Js.obj("status", 400, "message", String.valueOf(e), "result", new JsonObject());
		}
	}

	private JsonObject result(String name, Map<String, String> f) {
		if (name.equals("getNewVersion")) {
			State.Version v = st.version;
			String latest = v.latestVersion != null ? v.latestVersion : String.valueOf(f.get("version"));
			return Js.obj("criticalVersion", v.advice == 0 ? latest : "", "lastVersion", latest, "message", v.message,
					"platform", String.valueOf(f.get("platform")), "title", v.title, "timestamp", v.releaseTime, "url", v.url);
		}
		LocalUser me = caller(f.get("session_id"));
		switch (name) {
		case "sendMsg":
			Chat c = chat(f.get("chat_id"));
			String sender = mine(me, c, f.get("me_id"));
			Message m = st.message(c, sender, Integer.parseInt(f.get("type")), f.get("content"));
			p.chats.deliver(c, m, activeOthers(c, sender));
			return null;
		case "getMsgs":
			return msgs(me, Long.parseLong(f.getOrDefault("timestamp", "0")));
		case "getChatInfo":
			return Js.obj("chats", List.of(chatInfo(me, chat(f.get("chat_id")))));
		case "changeGroupHead":
			c = chat(f.get("chat_id"));
			String by = mine(me, c, null);
			c.avatar = f.get("profile");
			JsonObject change = Js.obj("h", c.avatar);
			p.chats.deliver(c, st.message(c, by, 77, Js.obj("i", change, "m", Js.obj("i", change)).toString()), activeOthers(c, by));
			return null;
		case "opAlbum":
			String url = f.get("url");
			boolean delete = Boolean.parseBoolean(f.get("delete"));
			if (delete ? !me.album.remove(url) : !me.album.add(url)) {
				throw new Status(404, "no photo " + url);
			}
			p.contacts.localInfo(null, me, delete ? Js.obj("l", Js.obj("d", List.of(url))) : Js.obj("h", Js.obj("i", List.of(url))));
			return null;
		case "getBlackAccounts":
			return blackAccounts(me, index(f.get("index")));
		case "getFirstDegreeFriends":
			return firstDegree(me, f.get("uid"), index(f.get("index")));
		case "getFirstDegreeChooseFriends":
			return chooseFriends(me, index(f.get("pager")), f.get("platform"));
		case "getFirstDegreeChoosePlatforms":
			Set<String> platforms = new LinkedHashSet<>();
			for (String id : me.snsIds) {
				platforms.add(id.substring(0, 1));
			}
			List<JsonObject> list = new ArrayList<>();
			platforms.forEach(t -> list.add(Js.obj("type", t)));
			return Js.obj("platforms", list);
		case "getMyMessage":
			return routeLogs(me, false, Long.parseLong(f.getOrDefault("timestamp", "0")), 0);
		case "blockedRouteLogs":
			return routeLogs(me, true, 0, index(f.get("index")));
		case "onOffChat":
			String key = f.get("from") + ">" + f.get("to");
			if (Boolean.parseBoolean(f.get("on"))) {
				me.routesOff.remove(key);
			} else {
				me.routesOff.put(key, System.currentTimeMillis());
			}
			return null;
		case "createGroup":
			List<String> members = Js.ids(JsonParser.parseString(f.get("members")));
			// the session's own account creates it
			String owner = st.tokens.get(f.get("session_id")).snsId;
			c = st.newChat(1, owner);
			p.chats.deliver(c, st.message(c, owner, 71, Js.obj("m", Js.obj("h", join(c, owner, members))).toString()),
					activeOthers(c, owner));
			return Js.obj("chat_id", c.id);
		case "addGroupMembers":
			c = chat(f.get("chat_id"));
			String adder = mine(me, c, f.get("me_id"));
			List<String> added = join(c, adder, Js.ids(JsonParser.parseString(f.get("members"))));
			if (!added.isEmpty()) {
				p.chats.deliver(c, st.message(c, adder, 72, Js.obj("m", Js.obj("h", added)).toString()), activeOthers(c, adder));
			}
			return null;
		default:
			throw new Status(404, "no call " + name);
		}
	}

	/** The account of the SNS id the session token was issued for; made when bind has not run yet. */
	private LocalUser caller(String sessionId) {
		Token t = sessionId == null ? null : st.tokens.get(sessionId);
		if (t == null || !t.valid) {
			throw new Status(401, "unknown session");
		}
		LocalUser l = st.localOf(t.snsId);
		if (l == null) {
			l = st.createLocal();
			st.attach(l, t.snsId);
		}
		return l;
	}

	private Chat chat(String id) {
		Chat c = id == null ? null : st.chats.get(id);
		if (c == null) {
			throw new Status(404, "no chat " + id);
		}
		return c;
	}

	/** The caller's active id in the chat: the given one, or the first. */
	private static String mine(LocalUser me, Chat c, String given) {
		for (Member m : c.members.values()) {
			if (m.status == 0 && me.snsIds.contains(m.uid) && (given == null || given.isEmpty() || given.equals(m.uid))) {
				return m.uid;
			}
		}
		throw new Status(403, "not in chat " + c.id);
	}

	private static List<String> activeOthers(Chat c, String except) {
		List<String> out = new ArrayList<>();
		for (Member m : c.members.values()) {
			if (m.status == 0 && !m.uid.equals(except)) {
				out.add(m.uid);
			}
		}
		return out;
	}

	private List<String> join(Chat c, String by, List<String> ids) {
		List<String> added = new ArrayList<>();
		for (String id : ids) {
			if (c.active(id) == null && st.reachable(by, id)) {
				st.join(c, id, by);
				added.add(id);
			}
		}
		return added;
	}

	private static int index(String s) {
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	private JsonObject account(String id) {
		SnsUser u = st.user(id);
		LocalUser l = st.localOf(id);
		return Js.obj("uid", id, "name", u.name, "profile", u.avatar, "bio", l != null && !l.bio.isEmpty() ? l.bio : u.desc,
				"platform_type", u.platform);
	}

	/** getMsgs: the chats the caller joined and the messages to the caller after the timestamp. */
	private JsonObject msgs(LocalUser me, long since) {
		List<JsonObject> chats = new ArrayList<>(), msgs = new ArrayList<>();
		Map<String, JsonObject> accounts = new LinkedHashMap<>();
		for (Chat c : st.chats.values()) {
			if (c.members.values().stream().anyMatch(m -> me.snsIds.contains(m.uid) && m.joined > since)) {
				chats.add(chatInfo(me, c));
			}
		}
		for (Message m : st.messages) {
			Chat c = st.chats.get(m.chatId);
			Member own = c.members.values().stream().filter(x -> me.snsIds.contains(x.uid) && x.joined <= m.time).findFirst().orElse(null);
			if (m.time <= since || own == null || me.snsIds.contains(m.sender)) {
				continue;
			}
			msgs.add(Js.obj("chat_id", c.id, "me_id", c.type == 0 ? own.uid : "", "from", m.sender, "create_time", m.time,
					"msg", legacyContent(m)));
			accounts.put(m.sender, account(m.sender));
		}
		return Js.obj("timestamp", System.currentTimeMillis(), "chats", chats, "msgs", msgs, "accounts_map", accounts);
	}

	/** A message as getMsgs gives it: content, or the names a system message tells of. */
	private JsonObject legacyContent(Message m) {
		JsonObject out = Js.obj("type", m.type);
		if (m.type < 70) {
			out.addProperty("content", m.content);
			return out;
		}
		JsonObject o = JsonParser.parseString(m.content).getAsJsonObject();
		JsonObject sys = Js.objOf(o, "m");
		out.addProperty("sender", st.user(m.sender).name);
		List<String> names = new ArrayList<>();
		for (String id : Js.ids(sys.has("h") ? sys.get("h") : sys.has("l") ? sys.get("l") : sys.get("a"))) {
			names.add(st.user(id) != null ? st.user(id).name : id);
		}
		out.add("members", Js.el(names));
		JsonObject i = Js.objOf(o, "i");
		if (i.has("n") || i.has("i")) {
			out.addProperty("sys_content", Js.str(i, i.has("n") ? "n" : "i"));
		}
		return out;
	}

	/** getChatInfo's chat object, with the route (mutual friend) of a point chat. */
	private JsonObject chatInfo(LocalUser me, Chat c) {
		List<String> meIds = new ArrayList<>();
		List<JsonObject> members = new ArrayList<>();
		JsonObject shield = new JsonObject();
		for (Member m : c.members.values()) {
			if (me.snsIds.contains(m.uid)) {
				meIds.add(m.uid);
				shield.addProperty(m.uid, m.shield);
			}
			if (m.status == 0) {
				members.add(account(m.uid));
			}
		}
		// a router without a name (direct friends) is skipped by the client
		JsonObject router = c.router != null ? account(c.router) : new JsonObject();
		return Js.obj("chat_id", c.id, "group_notice", c.notice, "group_name", c.name, "type", c.type, "create_time", c.created,
				"group_profile", c.avatar, "group_owner_id", c.type == 1 ? c.owner : null, "me_id", meIds,
				"shield_status", c.type == 1 ? shield : null, "router", router, "members", members);
	}

	/** getBlackAccounts: the starters of the route logs the caller switched off. */
	private JsonObject blackAccounts(LocalUser me, int index) {
		Set<String> blocked = new LinkedHashSet<>();
		for (String key : me.routesOff.keySet()) {
			blocked.add(key.substring(0, key.indexOf('>')));
		}
		List<JsonObject> list = new ArrayList<>();
		Map<String, JsonObject> users = new LinkedHashMap<>();
		blocked.stream().skip((long) index * PAGE).limit(PAGE).filter(id -> st.user(id) != null).forEach(id -> {
			list.add(Js.obj(id, new JsonObject()));
			users.put(id, account(id));
		});
		return Js.obj("index", index + 1, "list", list, "userMap", users);
	}

	/** getFirstDegreeFriends: a page of the friends of one of the caller's ids; an empty page ends the list. */
	private JsonObject firstDegree(LocalUser me, String uid, int index) {
		if (!me.snsIds.contains(uid)) {
			throw new Status(403, uid + " is not the caller's");
		}
		List<JsonObject> list = new ArrayList<>();
		Map<String, JsonObject> users = new LinkedHashMap<>();
		st.friends(uid).stream().skip((long) index * PAGE).limit(PAGE).forEach(id -> {
			LocalUser l = st.localOf(id);
			List<JsonObject> have = new ArrayList<>();
			for (String other : l != null ? l.snsIds : Set.of(id)) {
				have.add(Js.obj("platform_type", other.substring(0, 1)));
			}
			list.add(Js.obj(id, Js.obj("have_platform", have, "install_flag", l != null ? 1 : 0)));
			users.put(id, account(id));
		});
		return Js.obj("list", list, "userMap", users, "pager", Js.obj("index", index + 1, "timestamp", System.currentTimeMillis()));
	}

	/** getFirstDegreeChooseFriends: a page of the friends of the caller's id on one platform; pager 0 when none are left. */
	private JsonObject chooseFriends(LocalUser me, int page, String platform) {
		List<String> friends = new ArrayList<>();
		for (String own : me.snsIds) {
			if (own.startsWith(platform + ":")) {
				friends.addAll(st.friends(own));
			}
		}
		List<JsonObject> list = new ArrayList<>();
		Map<String, JsonObject> users = new LinkedHashMap<>();
		friends.stream().skip((long) page * PAGE).limit(PAGE).forEach(id -> {
			list.add(Js.obj("id", id, "install_flag", st.localOf(id) != null ? 1 : 0));
			users.put(id, account(id));
		});
		return Js.obj("list", list, "userMap", users, "pager", friends.size() > (page + 1) * PAGE ? page + 1 : 0);
	}

	/** Route logs through the caller's ids: those still open after a timestamp, or a page of those switched off. */
	private JsonObject routeLogs(LocalUser me, boolean off, long since, int index) {
		List<JsonObject> logs = new ArrayList<>();
		Map<String, JsonObject> users = new LinkedHashMap<>();
		for (Chat c : st.chats.values()) {
			if (c.type != 0 || c.router == null || !me.snsIds.contains(c.router)) {
				continue;
			}
			String to = c.members.keySet().stream().filter(id -> !id.equals(c.owner)).findFirst().orElse(c.owner);
			if (me.routesOff.containsKey(c.owner + ">" + to) != off || !off && c.created <= since) {
				continue;
			}
			logs.add(Js.obj("sender", c.owner, "to", to, "timestamp", c.created, "platform", c.owner.substring(0, 1)));
			users.put(c.owner, account(c.owner));
			users.put(to, account(to));
		}
		if (!off) {
			return Js.obj("timestamp", System.currentTimeMillis(), "chats", logs, "user_infos", users);
		}
		List<JsonObject> page = logs.subList(Math.min(logs.size(), index * 10), Math.min(logs.size(), index * 10 + 10));
		return Js.obj("next_page", page.size() == 10 ? index + 1 : null, "chats", page, "user_infos", users);
	}
}
