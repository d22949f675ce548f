// Replacement server (stubs/, see README "Replacement server"): the app server's contact and profile actions.
package com.caldelix.stub;

import com.caldelix.stub.Protocol.Fail;
import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.SnsUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Friend lists and profiles (routeList, otherUser, queryHistory, queryPersonalInfo,
 * search), the trust set (trustContact) and the account's own card (localUser). Polls (upsertAndReturn) are
 * answered with friendsList.update / otherUserInfo.update pushes of what changed since the connection last saw it.
 */
final class Contacts {
	private final Protocol p;
	private final State st;

	Contacts(Protocol p) {
		this.p = p;
		this.st = p.st;
	}

	JsonObject handle(Session s, String p0, String p1, JsonObject q) {
		LocalUser me = p.me(s);
		String p2 = Js.str(q, "p2");
		switch (p0 + "/" + p1) {
		case "routeList/upsertAndReturn":
			pollFriends(s, p.owned(s, Js.ids(Js.objOf(q, "p3").get("p0o"))));
			return null;
		case "routeList/queryDbByOtherId":
			return friendLists(Js.targets(Js.objOf(q, "p3")), "count".equals(p2));
		case "routeList/indirectFriends":
			return indirect(Js.objOf(q, "p3"), false);
		case "otherUser/queryDbByOtherId":
			if ("friends".equals(p2)) {
				return Js.obj("info", p.infos(friendsOf(p.owned(s, Js.ids(Js.objOf(q, "p3").get("p0o"))))));
			}
			return Js.obj("info", p.infos(Js.targets(Js.objOf(q, "p3"))));
		case "otherUser/indirectFriends":
			return "friends".equals(p2) ? indirect(Js.objOf(q, "p3"), true) : Js.obj("info", p.infos(Js.targets(Js.objOf(q, "p3"))));
		case "otherUser/upsertAndReturn":
			JsonObject path = Js.objOf(q, "p3");
			pollProfiles(s, "friends".equals(p2) ? friendsOf(p.owned(s, Js.ids(path.get("p0o")))) : Js.ids(path.get("p1f")));
			return null;
		case "queryHistory/bindHistory":
			return bindHistory(Js.targets(Js.objOf(q, "p3")));
		case "queryPersonalInfo/friendsInfo":
			return friendsInfo(Js.objOf(q, "p2"), q.has("p3") ? q.get("p3").getAsInt() : 10);
		case "queryPersonalInfo/selfInfo":
			return Js.obj("info", p.infos(Js.targets(Js.objOf(q, "p2"))));
		case "search/searchByName":
			return search(me, p2);
		case "trustContact/list":
			return Js.obj("info", p.infos(me.trusted));
		case "trustContact/add":
		case "trustContact/remove":
			for (String id : Js.ids(q.get("p2"))) {
				if (p1.equals("remove")) {
					me.trusted.remove(id);
				} else if (st.user(id) != null && !me.snsIds.contains(id)) {
					me.trusted.add(id);
				}
			}
			return null;
		case "localUser/updateMobileId":
			me.mobileId = s.mobileId = p2;
			return null;
		case "localUser/feedback":
			me.feedback.add(p2);
			return null;
		case "localUser/updateIntro":
			me.bio = p2;
			localInfo(s, me, Js.obj("s", Js.obj("n", p2)));
			return null;
		case "localUser/addAlbum":
			me.album.add(p2);
			localInfo(s, me, Js.obj("h", Js.obj("i", List.of(p2))));
			return null;
		case "localUser/delAlbum":
			if (!me.album.remove(p2)) {
				throw new Fail("404", "no photo " + p2);
			}
			localInfo(s, me, Js.obj("l", Js.obj("d", List.of(p2))));
			return null;
		case "localUser/queryDbProtectedBylocalId":
			if ("bio,photos".equals(p2) && "self".equals(Js.str(q, "p3"))) {
				return Js.obj("info", Js.obj(me.id, card(me)));
			}
			JsonObject cards = new JsonObject();
			for (String id : Js.targets(Js.objOf(q, "p4"))) {
				LocalUser l = st.localOf(id);
				if (l != null) {
					cards.add(l.id, card(l));
				}
			}
			return cards;
		case "localUser/queryDbPrivateBylocalId":
			return Js.obj("bio", me.bio, "photos", me.album);
		default:
			throw new Fail("404", "unknown action " + p0 + "/" + p1);
		}
	}

	private Set<String> friendsOf(List<String> ids) {
		Set<String> out = new LinkedHashSet<>();
		for (String id : ids) {
			out.addAll(st.friends(id));
		}
		return out;
	}

	/** {uid: {lt, l: [{id}]}} or, for counts, {uid: {c}}. */
	private JsonObject friendLists(List<String> ids, boolean count) {
		JsonObject info = new JsonObject();
		for (String id : ids) {
			SnsUser u = st.user(id);
			if (u == null) {
				continue;
			}
			List<JsonObject> l = new ArrayList<>();
			for (String f : u.friends) {
				l.add(Js.obj("id", f));
			}
			info.add(id, count ? Js.obj("c", l.size()) : Js.obj("lt", u.friendsTime, "l", l));
		}
		return Js.obj("info", info);
	}

	/**
	 * Friends of the path's targets (p1f) other than its origin (p0o): {target: {l: [{id}]}}, or with profiles
	 * grouped by platform, {platform: [{id, n, h, g}]}.
	 */
	private JsonObject indirect(JsonObject path, boolean profiles) {
		List<String> origin = Js.ids(path.get("p0o"));
		JsonObject info = new JsonObject();
		for (String t : Js.ids(path.get("p1f"))) {
			JsonArray l = new JsonArray();
			for (String f : st.friends(t)) {
				SnsUser u = st.user(f);
				if (!origin.contains(f)) {
					l.add(profiles ? Js.obj("id", f, "n", u.name, "h", u.avatar, "g", u.gender) : Js.obj("id", f));
				}
			}
			if (profiles) {
				String platform = t.substring(0, 1);
				if (!info.has(platform)) {
					info.add(platform, new JsonArray());
				}
				info.getAsJsonArray(platform).addAll(l);
			} else {
				info.add(t, Js.obj("l", l));
			}
		}
		return Js.obj("info", info);
	}

	/** bindHistory: [{uid: [{id, b: 1 on the app / 0 not}], lt}] per target id. */
	private JsonObject bindHistory(List<String> ids) {
		JsonArray info = new JsonArray();
		for (String id : ids) {
			SnsUser u = st.user(id);
			if (u == null) {
				continue;
			}
			JsonArray l = new JsonArray();
			for (String f : u.friends) {
				l.add(Js.obj("id", f, "b", st.user(f).localId != null ? 1 : 0));
			}
			JsonObject o = Js.obj(id, l);
			o.addProperty("lt", u.friendsTime);
			info.add(o);
		}
		return Js.obj("info", info);
	}

	/** friendsInfo: up to count friends of each target (p2 {p0o: origin, p1f: [targets]}), the origin left out. */
	private JsonObject friendsInfo(JsonObject path, int count) {
		List<String> origin = Js.ids(path.get("p0o"));
		Set<String> out = new LinkedHashSet<>();
		for (String t : Js.ids(path.get("p1f"))) {
			st.friends(t).stream().filter(f -> !origin.contains(f)).limit(count).forEach(out::add);
		}
		return Js.obj("info", p.infos(out));
	}

	/** searchByName: the contacts (friends and friends of friends of the own ids) whose name holds the text. */
	private JsonObject search(LocalUser me, String text) {
		Set<String> known = new LinkedHashSet<>();
		for (String id : me.snsIds) {
			known.addAll(st.friends(id));
			known.addAll(st.secondDegree(id));
		}
		known.removeAll(me.snsIds);
		String t = String.valueOf(text).trim().toLowerCase(Locale.ROOT);
		known.removeIf(id -> t.isEmpty() || !st.user(id).name.toLowerCase(Locale.ROOT).contains(t));
		return Js.obj("info", p.infos(known));
	}

	private static JsonObject card(LocalUser l) {
		List<JsonObject> photos = new ArrayList<>();
		for (String url : l.album) {
			photos.add(Js.obj("url", url));
		}
		return Js.obj("bio", l.bio, "g", l.background, "photos", photos);
	}

	/** localInfo.update to the account's other connections and its friends' that subscribed. */
	void localInfo(Session from, LocalUser l, JsonObject change) {
		change.addProperty("lId", l.id);
		change.addProperty("t", System.currentTimeMillis());
		JsonObject r = Js.obj("info", List.of(change));
		List<Session> to = p.sessionsOf(l.id);
		to.remove(from);
		to.addAll(p.friendsOf(l.snsIds, l.id));
		for (Session s : to) {
			if (s.localInfo) {
				p.push(s, "localInfo.update", r);
			}
		}
	}

	/** friendsList.update: per own id whose friend list changed since this connection last saw it, the added and removed ids. */
	private void pollFriends(Session s, List<String> own) {
		JsonArray info = new JsonArray();
		for (String id : own) {
			Set<String> now = st.friends(id), was = s.friendsSeen.getOrDefault(id, Set.of());
			List<JsonObject> added = new ArrayList<>();
			for (String f : now) {
				if (!was.contains(f)) {
					added.add(Js.obj("id", f, "i", st.user(f).localId != null ? 1 : 0));
				}
			}
			List<String> removed = new ArrayList<>(was);
			removed.removeAll(now);
			if (!added.isEmpty() || !removed.isEmpty()) {
				info.add(Js.obj("uid", id, "t", st.user(id).friendsTime, "i", 0, "a", added, "d", removed));
				s.friendsSeen.put(id, new LinkedHashSet<>(now));
			}
		}
		if (s.snsFriends && info.size() > 0) {
			s.later.add(Protocol.pushOf("friendsList.update", Js.obj("info", info)));
		}
	}

	/** otherUserInfo.update: one push per user whose profile changed since this connection last saw it. */
	private void pollProfiles(Session s, Iterable<String> ids) {
		for (String id : ids) {
			SnsUser u = st.user(id);
			if (u == null || u.profileVersion <= s.profilesSeen.getOrDefault(id, 0)) {
				continue;
			}
			s.profilesSeen.put(id, u.profileVersion);
			if (s.snsUserInfo) {
				JsonObject info = Js.obj("uid", id, "s", Js.obj("n", u.name, "h", u.avatar, "g", u.gender, "b", u.desc));
				s.later.add(Protocol.pushOf("otherUserInfo.update", Js.obj("info", List.of(info))));
			}
		}
	}
}
