// Replacement server (stubs/, see README "Replacement server"): the app server's data, and the social networks of stubs/data.
package com.caldelix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server's data. Holds, in memory, the social networks
 * of stubs/data/social-networks.json (users, profiles, friend lists), the tokens the sign-in stand-in issued, the
 * app's local accounts, trust sets, chats, members, messages with the per-id offline queue, albums, the version
 * notice and the blob store. Callers lock on the instance.
 */
final class State {

	/** One user of a social network ("p:uid"). */
	static final class SnsUser {
		String id, platform, uid, name, avatar, location, desc, url;
		boolean gender;
		final Set<String> friends = new LinkedHashSet<>();
		long friendsTime;
		int profileVersion;
		String localId;
		Token token;
	}

	/** A token the sign-in stand-in issued. */
	static final class Token {
		String access, secret, openId, refresh, snsId;
		boolean valid = true;
	}

	/** An app account grouping several SNS ids. */
	static final class LocalUser {
		String id, master, bio = "", background = "", language, mobileId;
		final Set<String> snsIds = new LinkedHashSet<>();
		final Set<String> trusted = new LinkedHashSet<>();
		final List<String> album = new ArrayList<>();
		final List<String> feedback = new ArrayList<>();
		final List<String> shares = new ArrayList<>();
		/** Routes through this account switched off: "from>to" to the time. */
		final Map<String, Long> routesOff = new LinkedHashMap<>();
	}

	static final class Member {
		String uid;
		int status;
		boolean agree, shield;
		long joined;
	}

	static final class Chat {
		String id, name = "", avatar = "", notice = "", owner, router;
		/** Whether the chat's router was told (a type-700 message before its first one). */
		boolean routeTold;
		int type;
		long created;
		final Map<String, Member> members = new LinkedHashMap<>();

		Member active(String uid) {
			Member m = members.get(uid);
			return m != null && m.status == 0 ? m : null;
		}
	}

	static final class Message {
		String chatId, sender, content;
		int chatType, type;
		long time;
	}

	static final class Version {
		int advice = 3;
		String latestVersion, title = "", message = "", url;
		long releaseTime = System.currentTimeMillis();
	}

	final Map<String, SnsUser> users = new LinkedHashMap<>();
	final Map<String, LocalUser> locals = new LinkedHashMap<>();
	final Map<String, Chat> chats = new LinkedHashMap<>();
	final List<Message> messages = new ArrayList<>();
	final Map<String, List<Message>> unread = new LinkedHashMap<>();
	final Map<String, Token> tokens = new LinkedHashMap<>();
	final Map<String, String> codes = new LinkedHashMap<>();
	final List<String> suggestions = new ArrayList<>();
	final List<String> invites = new ArrayList<>();
	final JsonArray places;
	final Version version = new Version();
	/** Blob store: "bucket/key" to bytes. */
	final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
	final Map<String, String> blobTypes = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private long nextLocal = 1000, nextChat = 1000;

	State(String httpBase) {
		JsonObject data;
		try (InputStream in = State.class.getResourceAsStream("/social-networks.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("social-networks.json (stubs/data) is not on the class path", e);
		}
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			SnsUser u = new SnsUser();
			u.id = o.get("id").getAsString();
			u.platform = u.id.substring(0, u.id.indexOf(':'));
			u.uid = u.id.substring(u.id.indexOf(':') + 1);
			u.name = o.get("n").getAsString();
			u.gender = o.get("g").getAsBoolean();
			u.location = o.get("l").getAsString();
			u.desc = o.get("b").getAsString();
			u.avatar = httpBase + "/avatars/" + u.platform + "/" + u.uid + ".png";
			u.url = httpBase + "/oauth/" + u.platform + "/user?uid=" + u.uid;
			blobs.put("avatars/" + u.platform + "/" + u.uid + ".png", solidPng(o.get("c").getAsString()));
			blobTypes.put("avatars/" + u.platform + "/" + u.uid + ".png", "image/png");
			for (JsonElement f : o.getAsJsonArray("f")) {
				u.friends.add(f.getAsString());
			}
			users.put(u.id, u);
		}
		// friendship goes both ways
		for (SnsUser u : users.values()) {
			for (String f : u.friends) {
				users.get(f).friends.add(u.id);
			}
		}
		places = data.getAsJsonArray("places");
	}

	String random() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	SnsUser user(String id) {
		return id == null ? null : users.get(id);
	}

	LocalUser localOf(String snsId) {
		SnsUser u = user(snsId);
		return u == null || u.localId == null ? null : locals.get(u.localId);
	}

	/** Issues a token for a user, as the sign-in stand-in does after the user is picked. */
	Token issue(SnsUser u) {
		Token t = new Token();
		t.snsId = u.id;
		t.access = "at-" + u.platform + "-" + random();
		t.secret = "ts-" + random();
		t.openId = "oi-" + u.uid;
		t.refresh = "rt-" + random();
		tokens.put(t.access, t);
		return t;
	}

	/** The token sent as {t0, t1, t2} if this server issued it for snsId and it was not revoked; t1/t2 are checked where the platform has them. */
	Token check(String snsId, JsonObject t) {
		Token token = t == null ? null : tokens.get(Js.str(t, "t0"));
		if (token == null || !token.valid || !token.snsId.equals(snsId)) {
			return null;
		}
		String p = snsId.substring(0, 1), openId = Js.str(t, "t1"), secret = Js.str(t, "t2");
		if (p.equals("q") && openId != null && !openId.isEmpty() && !openId.equals(token.openId)) {
			return null;
		}
		if ("tix".contains(p) && secret != null && !secret.isEmpty() && !secret.equals(token.secret)) {
			return null;
		}
		return token;
	}

	LocalUser createLocal() {
		LocalUser l = new LocalUser();
		l.id = "L" + (++nextLocal);
		locals.put(l.id, l);
		return l;
	}

	/** Attaches an SNS id to a local account, moving it from its former one (which goes when left empty). */
	void attach(LocalUser l, String snsId) {
		detach(snsId);
		users.get(snsId).localId = l.id;
		l.snsIds.add(snsId);
		if (l.master == null) {
			l.master = snsId;
		}
	}

	/** Detaches an SNS id from its local account; returns that account, or null. */
	LocalUser detach(String snsId) {
		LocalUser l = localOf(snsId);
		if (l == null) {
			return null;
		}
		l.snsIds.remove(snsId);
		users.get(snsId).localId = null;
		if (snsId.equals(l.master)) {
			l.master = l.snsIds.isEmpty() ? null : l.snsIds.iterator().next();
		}
		if (l.snsIds.isEmpty()) {
			locals.remove(l.id);
		}
		return l;
	}

	Set<String> friends(String id) {
		SnsUser u = user(id);
		return u == null ? new LinkedHashSet<>() : u.friends;
	}

	/** Friends of friends that are neither the user nor a friend. */
	Set<String> secondDegree(String id) {
		Set<String> out = new TreeSet<>();
		for (String f : friends(id)) {
			out.addAll(friends(f));
		}
		out.remove(id);
		out.removeAll(friends(id));
		return out;
	}

	/** The mutual friend through whom from reaches to, leaving out those who switched that route off; or null. */
	String router(String from, String to) {
		for (String f : friends(from)) {
			LocalUser l = localOf(f);
			if (friends(to).contains(f) && (l == null || !l.routesOff.containsKey(from + ">" + to))) {
				return f;
			}
		}
		return null;
	}

	/** Who may start a chat with whom: friends, friends of friends through an open route, and ids the starter's account trusts. */
	boolean reachable(String from, String to) {
		LocalUser l = localOf(from);
		return !from.equals(to) && user(to) != null
				&& (friends(from).contains(to) || router(from, to) != null || l != null && l.trusted.contains(to));
	}

	/** A member accepts a chat by default when the other party is a friend or trusted. */
	boolean accepts(String member, String other) {
		LocalUser l = localOf(member);
		return member.equals(other) || friends(member).contains(other) || l != null && l.trusted.contains(other);
	}

	void setFriends(String a, String b, boolean on) {
		SnsUser ua = users.get(a), ub = users.get(b);
		if (on ? ua.friends.add(b) | ub.friends.add(a) : ua.friends.remove(b) | ub.friends.remove(a)) {
			ua.friendsTime = ub.friendsTime = System.currentTimeMillis();
		}
	}

	Chat pointChat(String a, String b) {
		for (Chat c : chats.values()) {
			if (c.type == 0 && c.members.containsKey(a) && c.members.containsKey(b)) {
				return c;
			}
		}
		return null;
	}

	Chat newChat(int type, String owner) {
		Chat c = new Chat();
		c.id = "C" + (++nextChat);
		c.type = type;
		c.owner = owner;
		c.created = System.currentTimeMillis();
		chats.put(c.id, c);
		join(c, owner, owner);
		return c;
	}

	/** Makes uid an active member, accepting the chat by default when "by" is a friend or trusted. */
	Member join(Chat c, String uid, String by) {
		Member m = c.members.get(uid);
		if (m != null && m.status == 0) {
			return m;
		}
		m = m != null ? m : new Member();
		c.members.put(uid, m);
		m.uid = uid;
		m.status = 0;
		m.agree = accepts(uid, by);
		m.joined = System.currentTimeMillis();
		return m;
	}

	Message message(Chat c, String sender, int type, String content) {
		Message m = new Message();
		m.chatId = c.id;
		m.chatType = c.type;
		m.sender = sender;
		m.type = type;
		m.content = content;
		// in the order they came in, a millisecond apart at least, so the newest is always the last
		long now = System.currentTimeMillis();
		m.time = messages.isEmpty() ? now : Math.max(now, messages.get(messages.size() - 1).time + 1);
		messages.add(m);
		return m;
	}

	/** Returns and clears the offline queue of these ids: each message once, with the ids it was queued for, oldest first. */
	Map<Message, List<String>> drain(List<String> ids) {
		Map<Message, List<String>> out = new TreeMap<>((x, y) -> x == y ? 0 : x.time != y.time ? Long.compare(x.time, y.time)
				: Integer.compare(messages.indexOf(x), messages.indexOf(y)));
		for (String id : ids) {
			List<Message> q = unread.remove(id);
			if (q != null) {
				for (Message m : q) {
					out.computeIfAbsent(m, k -> new ArrayList<>()).add(id);
				}
			}
		}
		return out;
	}

	/** A plain one-colour PNG, the avatar of a stand-in user. */
	static byte[] solidPng(String color) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
