// Replacement server (stubs/, see README "Replacement server"): the app server's chat actions.
package com.caldelix.stub;

import com.caldelix.stub.Protocol.Fail;
import com.caldelix.stub.State.Chat;
import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.Member;
import com.caldelix.stub.State.Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The "chat" and "chatInit" actions. Messages go live to the recipients' connections
 * that turned chatMsgOption on (chatMsg.online), else into the per-id offline queue that getUnreadMsg serves (with
 * a chatMsg.push notice to a signed-in connection, unless the member shields the chat). Membership changes become
 * system messages (71 created, 72 added, 73 removed, 74 left, 75 owner, 76 name, 77 avatar, 78 notice).
 */
final class Chats {
	private final Protocol p;
	private final State st;

	Chats(Protocol p) {
		this.p = p;
		this.st = p.st;
	}

	JsonObject handle(Session s, String p1, JsonObject q) {
		switch (p1) {
		case "create":
			return create(s, q);
		case "sendMsg":
			return sendMsg(s, q);
		case "add":
			return add(s, q);
		case "assign":
			return assign(s, q);
		case "leave":
			return leave(s, q);
		case "remove":
			return remove(s, q);
		case "update":
			return update(s, q);
		case "shield":
		case "unShield":
			member(s, q, "p2", "p3").shield = p1.equals("shield");
			return null;
		case "authorize":
			member(s, q, "p2", "p3").agree = true;
			return null;
		case "getUnreadMsg":
			return Js.obj("info", unread(p.owned(s, Js.ids(q.get("p2")))));
		case "getChatDetail":
			return detail(s, Js.ids(q.get("p2")));
		default:
			throw new Fail("404", "unknown chat/" + p1);
		}
	}

	private Chat chat(String chatId) {
		Chat c = chatId == null ? null : st.chats.get(chatId);
		if (c == null) {
			throw new Fail("404", "no chat " + chatId);
		}
		return c;
	}

	/** The requester's own active membership given by the id in meKey and the chat in chatKey. */
	private Member member(Session s, JsonObject q, String meKey, String chatKey) {
		String me = p.own(s, Js.str(q, meKey));
		Member m = chat(Js.str(q, chatKey)).active(me);
		if (m == null) {
			throw new Fail("403", me + " is not in chat " + Js.str(q, chatKey));
		}
		return m;
	}

	/** All p1f ids of the routes [{p0o, p1f: [ids]}]. */
	private static List<String> routeTargets(JsonElement routes) {
		List<String> out = new ArrayList<>();
		if (routes != null && routes.isJsonArray()) {
			for (JsonElement r : routes.getAsJsonArray()) {
				out.addAll(Js.ids(r.getAsJsonObject().get("p1f")));
			}
		}
		return out;
	}

	/** create: p2 meId, p3 routes. One route to one id is a point chat (the pair's existing one if any), else a group. */
	private JsonObject create(Session s, JsonObject q) {
		String me = p.own(s, Js.str(q, "p2"));
		JsonElement routes = q.get("p3");
		List<String> targets = routeTargets(routes);
		List<String> added = new ArrayList<>(), failed = new ArrayList<>();
		if (routes.getAsJsonArray().size() == 1 && targets.size() == 1) {
			String other = targets.get(0);
			if (!st.reachable(me, other)) {
				return Js.obj("r", added, "w", targets);
			}
			Chat c = st.pointChat(me, other);
			if (c == null) {
				c = st.newChat(0, me);
				c.router = st.friends(me).contains(other) ? null : st.router(me, other);
			}
			st.join(c, me, other);
			st.join(c, other, me);
			added.add(other);
			return Js.obj("chatId", c.id, "r", added, "w", failed);
		}
		Chat c = st.newChat(1, me);
		for (String t : new LinkedHashSet<>(targets)) {
			if (st.reachable(me, t)) {
				st.join(c, t, me);
				added.add(t);
			} else {
				failed.add(t);
			}
		}
		system(c, me, 71, Js.obj("m", Js.obj("h", added)), active(c, me));
		return Js.obj("chatId", c.id, "r", added, "w", failed);
	}

	/** sendMsg: p2 meId, p3 content, p4 type, p5 chatId. */
	private JsonObject sendMsg(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p5");
		Chat c = chat(Js.str(q, "p5"));
		Message route = route(c, m.uid);
		deliver(c, route, st.message(c, m.uid, q.get("p4").getAsInt(), Js.str(q, "p3")), active(c, m.uid));
		return null;
	}

	/** add: p2 meId, p3 routes, p4 chatId (a group). */
	private JsonObject add(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p4");
		Chat c = chat(Js.str(q, "p4"));
		if (c.type != 1) {
			throw new Fail("403", "members are added to group chats only");
		}
		List<String> added = new ArrayList<>(), failed = new ArrayList<>();
		for (String t : new LinkedHashSet<>(routeTargets(q.get("p3")))) {
			if (c.active(t) == null && st.reachable(m.uid, t)) {
				st.join(c, t, m.uid);
				added.add(t);
			} else {
				failed.add(t);
			}
		}
		if (!added.isEmpty()) {
			system(c, m.uid, 72, Js.obj("m", Js.obj("h", added)), active(c, m.uid));
		}
		return Js.obj("r", added, "w", failed, "p4", c.id);
	}

	/** assign: p2 meId (the owner), p3 the new owner, p4 chatId. */
	private JsonObject assign(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p4");
		Chat c = chat(Js.str(q, "p4"));
		String other = Js.str(q, "p3");
		if (!m.uid.equals(c.owner) || c.active(other) == null) {
			throw new Fail("403", "only the owner hands the chat to a member");
		}
		c.owner = other;
		system(c, m.uid, 75, Js.obj("m", Js.obj("a", other)), active(c, m.uid));
		return null;
	}

	/** leave: p2 meId, p3 chatId; an owner who leaves hands the chat to the first member left. */
	private JsonObject leave(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p3");
		Chat c = chat(Js.str(q, "p3"));
		m.status = 1;
		List<String> rest = active(c, m.uid);
		system(c, m.uid, 74, Js.obj("m", Js.obj("l", List.of(m.uid))), rest);
		if (m.uid.equals(c.owner) && !rest.isEmpty()) {
			c.owner = rest.get(0);
			system(c, m.uid, 75, Js.obj("m", Js.obj("a", c.owner)), rest);
		}
		return null;
	}

	/** remove: p2 meId (the owner), p3 the member, p4 chatId. */
	private JsonObject remove(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p4");
		Chat c = chat(Js.str(q, "p4"));
		String other = Js.str(q, "p3");
		Member o = c.active(other);
		if (!m.uid.equals(c.owner) || o == null || o == m) {
			throw new Fail("403", "only the owner removes a member");
		}
		o.status = 1;
		List<String> to = active(c, m.uid);
		to.add(other);
		system(c, m.uid, 73, Js.obj("m", Js.obj("l", List.of(other))), to);
		return null;
	}

	/** update: p2 meId, p3 "name" / "head" / "notice", p4 value, p5 chatId. */
	private JsonObject update(Session s, JsonObject q) {
		Member m = member(s, q, "p2", "p5");
		Chat c = chat(Js.str(q, "p5"));
		String kind = String.valueOf(Js.str(q, "p3")), value = Js.str(q, "p4");
		int type;
		String key;
		if (kind.equals("name")) {
			c.name = value;
			type = 76;
			key = "n";
		} else if (kind.equals("head")) {
			c.avatar = value;
			type = 77;
			key = "h";
		} else if (kind.equals("notice")) {
			c.notice = value;
			type = 78;
			key = "i";
		} else {
			throw new Fail("404", "unknown chat field " + kind);
		}
		JsonObject change = Js.obj(key, value);
		system(c, m.uid, type, Js.obj("i", change, "m", Js.obj("i", change)), active(c, m.uid));
		return null;
	}

	/** The active members other than one. */
	private static List<String> active(Chat c, String except) {
		List<String> out = new ArrayList<>();
		for (Member m : c.members.values()) {
			if (m.status == 0 && !m.uid.equals(except)) {
				out.add(m.uid);
			}
		}
		return out;
	}

	private void system(Chat c, String actor, int type, JsonObject content, List<String> to) {
		deliver(c, st.message(c, actor, type, content.toString()), to);
	}

	/** The message object {g, h, t, r, m: {t, c | o}, u: recipient's own ids}. */
	static JsonObject json(Message m, List<String> ids) {
		return Js.obj("g", m.chatType, "h", m.chatId, "t", m.time, "r", m.sender,
				"m", Js.obj("t", m.type, m.type >= 70 ? "o" : "c", m.content), "u", ids);
	}

	/**
	 * A point chat's router, told once before the chat's first message: a type-700 system message
	 * {"r": {"t": "u", "r": router}} from the writer, or null (no router, or told already).
	 */
	Message route(Chat c, String sender) {
		if (c.type != 0 || c.router == null || c.routeTold) {
			return null;
		}
		c.routeTold = true;
		return st.message(c, sender, 700, Js.obj("r", Js.obj("t", "u", "r", c.router)).toString());
	}

	void deliver(Chat c, Message msg, Collection<String> recipients) {
		deliver(c, null, msg, recipients);
	}

	/** Sends a message (after first, if any, in the same push) to each recipient account: live or queued, and a notice (chatMsg.push) of msg to its devices. */
	void deliver(Chat c, Message first, Message msg, Collection<String> recipients) {
		Map<String, List<String>> byAccount = new LinkedHashMap<>();
		for (String id : recipients) {
			LocalUser l = st.localOf(id);
			byAccount.computeIfAbsent(l == null ? "sns:" + id : l.id, k -> new ArrayList<>()).add(id);
		}
		for (Map.Entry<String, List<String>> e : byAccount.entrySet()) {
			List<String> ids = e.getValue();
			List<Session> live = new ArrayList<>(), signedIn = new ArrayList<>();
			for (Session s : e.getKey().startsWith("sns:") ? List.<Session>of() : p.sessionsOf(e.getKey())) {
				(s.chatMsg ? live : signedIn).add(s);
			}
			if (!live.isEmpty()) {
				JsonArray info = new JsonArray();
				if (first != null) {
					info.add(json(first, ids));
				}
				info.add(json(msg, ids));
				JsonObject push = Protocol.pushOf("chatMsg.online", Js.obj("info", info));
				push.add("info", info);
				for (Session s : live) {
					s.send(push);
				}
			} else {
				for (String id : ids) {
					List<Message> queue = st.unread.computeIfAbsent(id, k -> new ArrayList<>());
					if (first != null) {
						queue.add(first);
					}
					queue.add(msg);
				}
			}
			// every signed-in device also hears the notice; an app with no screen in front shows it
			signedIn.addAll(live);
			Member m = c.members.get(ids.get(0));
			if (!signedIn.isEmpty() && m != null && !m.shield) {
				JsonObject notice = Js.obj("info", Js.obj("h", c.id, "g", c.type, "c", msg.content, "u", ids.get(0),
						"n", st.user(msg.sender).name, "r", msg.sender, "t", msg.type));
				for (Session s : signedIn) {
					p.push(s, "chatMsg.push", notice);
				}
			}
		}
	}

	/** Returns and clears the queue of these ids as message objects. */
	private JsonArray unread(List<String> ids) {
		JsonArray out = new JsonArray();
		for (Map.Entry<Message, List<String>> e : st.drain(ids).entrySet()) {
			out.add(json(e.getKey(), e.getValue()));
		}
		return out;
	}

	/** The queue of an account's ids as one chatMsg.online push, or null when it is empty. */
	JsonObject unreadPush(LocalUser l) {
		JsonArray info = unread(new ArrayList<>(l.snsIds));
		if (info.size() == 0) {
			return null;
		}
		JsonObject push = Protocol.pushOf("chatMsg.online", Js.obj("info", info));
		push.add("info", info);
		return push;
	}

	/**
	 * getChatDetail: p2 [chatIds] the requester is or was in. Point chats list both members, with "a" (accepted) on
	 * the requester's own entry only; groups give b {n, h, i} and every member's m (owner), i (shield), v, a.
	 */
	private JsonObject detail(Session s, List<String> chatIds) {
		Set<String> mine = p.me(s).snsIds;
		JsonObject info = new JsonObject();
		for (String id : chatIds) {
			Chat c = st.chats.get(id);
			if (c == null || c.members.keySet().stream().noneMatch(mine::contains)) {
				continue;
			}
			JsonArray members = new JsonArray();
			for (Member m : c.members.values()) {
				JsonObject o = Js.obj("id", m.uid, "v", m.status);
				if (c.type == 1) {
					o.addProperty("m", m.uid.equals(c.owner));
					o.addProperty("i", m.shield);
					o.addProperty("a", m.agree);
				} else if (mine.contains(m.uid)) {
					o.addProperty("a", m.agree);
				}
				members.add(o);
			}
			JsonObject o = Js.obj("g", c.type, "m", members);
			if (c.type == 1) {
				o.add("b", Js.obj("n", c.name, "h", c.avatar, "i", c.notice));
			}
			info.add(id, o);
		}
		return Js.obj("info", info);
	}
}
