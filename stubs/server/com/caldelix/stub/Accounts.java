// Replacement server (stubs/, see README "Replacement server"): the app server's accounts actions.
package com.caldelix.stub;

import com.caldelix.stub.Protocol.Fail;
import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.SnsUser;
import com.caldelix.stub.State.Token;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The "accounts" actions: sign-in by token (bind, autoLogin) and the account's SNS ids. */
final class Accounts {
	private final Protocol p;
	private final State st;

	Accounts(Protocol p) {
		this.p = p;
		this.st = p.st;
	}

	JsonObject handle(Session s, String p1, JsonObject q) {
		switch (p1) {
		case "bind":
			return bind(s, q);
		case "autoLogin":
			return autoLogin(s, q);
		case "initSelfInfo":
			return selfInfo(s);
		case "queryDbByOtherId":
			return "friends".equals(Js.str(q, "p3")) ? friendsLocals(s, q) : otherLocal(s, q);
		case "setting":
			return setting(s, q);
		case "invite":
			// p2 snsUid, p3 content: the invite as it would be posted to that user
			LocalUser l = p.me(s);
			if (st.user(Js.str(q, "p2")) == null) {
				throw new Fail("404", "no such user");
			}
			st.invites.add(l.master + " -> " + Js.str(q, "p2") + ": " + Js.str(q, "p3"));
			return null;
		case "share":
			p.me(s).shares.add(p.own(s, Js.str(q, "p2")));
			return null;
		default:
			throw new Fail("404", "unknown accounts/" + p1);
		}
	}

	/**
	 * bind: p2 "p:uid", p3 {t0, t1, t2} a token the sign-in stand-in issued for it, p5 login type. Step "by": 0 already
	 * this account's, 1 new account, 2 moved here from another account, 3 signed in to the account that holds it,
	 * 4 added to this connection's account. Signs the connection in.
	 */
	private JsonObject bind(Session s, JsonObject q) {
		String uid = Js.str(q, "p2");
		SnsUser u = st.user(uid);
		Token t = u == null ? null : st.check(uid, Js.objOf(q, "p3"));
		if (t == null) {
			throw new Fail("202001", "token not issued for " + uid, Js.obj("by", 0, "o", String.valueOf(uid), "reInit", 1));
		}
		LocalUser current = s.localId == null ? null : st.locals.get(s.localId);
		LocalUser holder = st.localOf(uid);
		LocalUser target;
		int by;
		List<String> offered = new ArrayList<>();
		if (current == null && holder == null) {
			by = 1;
			target = st.createLocal();
			st.attach(target, uid);
		} else if (current == null) {
			by = 3;
			target = holder;
			offered.addAll(holder.snsIds);
		} else if (holder == current) {
			by = 0;
			target = current;
		} else if (holder == null) {
			by = 4;
			target = current;
			st.attach(current, uid);
		} else {
			by = 2;
			target = current;
			st.attach(current, uid);
			offered.addAll(holder.snsIds);
		}
		u.token = t;
		offered.remove(uid);
		s.offered.clear();
		s.offered.addAll(offered);
		p.signIn(s, target);
		if (by == 1 || by == 2 || by == 4) {
			accountRs(uid, target.id, by == 1 ? 1 : by == 4 ? 2 : 3);
		}
		JsonArray pop = new JsonArray();
		pop.add(entry(u, true));
		for (String id : offered) {
			pop.add(entry(st.user(id), true));
		}
		return Js.obj("by", by, "o", uid, "reInit", 1, "l", target.id, "ol", target.id, "pop", pop);
	}

	/** autoLogin: p2 "p:uid", p3 its stored token, p4 device, p5 language, p6 version, p7 mobile id. */
	private JsonObject autoLogin(Session s, JsonObject q) {
		String uid = Js.str(q, "p2");
		SnsUser u = st.user(uid);
		LocalUser l = st.localOf(uid);
		if (u == null || l == null) {
			throw new Fail("202002", uid + " is bound to no account");
		}
		JsonObject bindInfo = Js.obj("by", 3, "o", uid, "reInit", 1, "l", l.id);
		if (u.token == null || st.check(uid, Js.objOf(q, "p3")) != u.token) {
			throw new Fail("202001", "token invalid", Js.obj("bindInfo", bindInfo));
		}
		s.device = Js.str(q, "p4");
		s.language = Js.str(q, "p5");
		s.version = Js.str(q, "p6");
		s.mobileId = Js.str(q, "p7");
		p.signIn(s, l);
		return Js.obj("bindInfo", bindInfo, "versionInfo", p.version(s, "releasetime"), "advice", st.version.advice);
	}

	/** initSelfInfo: the account's SNS ids with profiles and tokens. */
	private JsonObject selfInfo(Session s) {
		LocalUser l = p.me(s);
		JsonArray list = new JsonArray();
		for (String id : l.snsIds) {
			list.add(entry(st.user(id), true));
		}
		return Js.obj("info", Js.obj(l.id, list));
	}

	/** An SNS account as bind's pop and initSelfInfo list it: {id, m, n, l, b, g, h, a: token}. */
	private JsonObject entry(SnsUser u, boolean withToken) {
		LocalUser l = st.localOf(u.id);
		JsonObject o = Js.obj("id", u.id, "m", l != null && u.id.equals(l.master), "n", u.name, "l", u.location,
				"b", u.desc, "g", u.gender, "h", u.avatar);
		if (withToken && u.token != null) {
			JsonObject t = Js.obj("t", u.token.access, "s", u.token.secret, "o", u.token.openId);
			// bind's pop reads a.{t,s,o}, initSelfInfo reads a.a.{t,s,o}
			t.add("a", t.deepCopy());
			o.add("a", t);
		}
		return o;
	}

	private static JsonObject idList(LocalUser l) {
		JsonArray ids = new JsonArray();
		for (String id : l.snsIds) {
			ids.add(Js.obj("id", id, "m", id.equals(l.master)));
		}
		return Js.obj("l", ids);
	}

	/** queryDbByOtherId/self: the account that holds the target id and all its SNS ids; {} when none does. */
	private JsonObject otherLocal(Session s, JsonObject q) {
		p.me(s);
		JsonObject info = new JsonObject();
		for (String id : Js.targets(Js.objOf(q, "p4"))) {
			LocalUser l = st.localOf(id);
			if (l != null) {
				info.add(l.id, idList(l));
				break;
			}
		}
		return Js.obj("info", info);
	}

	/** queryDbByOtherId/friends: the accounts of the friends of the given own ids, with their SNS ids. */
	private JsonObject friendsLocals(Session s, JsonObject q) {
		LocalUser me = p.me(s);
		Map<String, JsonObject> out = new LinkedHashMap<>();
		for (String own : p.owned(s, Js.targets(Js.objOf(q, "p4")))) {
			for (String f : st.friends(own)) {
				LocalUser l = st.localOf(f);
				if (l != null && l != me) {
					out.put(l.id, idList(l));
				}
			}
		}
		return Js.obj("info", out);
	}

	/** accounts/setting: p3 "unbind" (p2 id), "updateMajor" (p2 id) or "select" (p2 [ids] to keep, p4 account). */
	private JsonObject setting(Session s, JsonObject q) {
		LocalUser l = p.me(s);
		String kind = String.valueOf(Js.str(q, "p3"));
		if (kind.equals("unbind")) {
			String uid = Js.str(q, "p2");
			if (!l.snsIds.contains(uid)) {
				throw new Fail("202002", uid + " is not bound to this account");
			}
			st.detach(uid);
			st.user(uid).token = null;
			if (l.snsIds.isEmpty()) {
				s.localId = null;
			}
			return Js.obj("info", uid, "m", l.master);
		} else if (kind.equals("updateMajor")) {
			l.master = p.own(s, Js.str(q, "p2"));
			return null;
		} else if (kind.equals("select")) {
			String target = Js.str(q, "p4");
			if (target != null && !target.equals(l.id)) {
				throw new Fail("403", "not this connection's account");
			}
			List<String> keep = Js.ids(q.get("p2"));
			List<String> added = new ArrayList<>();
			for (String id : keep) {
				if (s.offered.contains(id) && !l.snsIds.contains(id)) {
					st.attach(l, id);
					added.add(id);
				}
			}
			for (String id : s.offered) {
				if (!keep.contains(id) && l.snsIds.contains(id)) {
					st.detach(id);
				}
			}
			s.offered.clear();
			p.seen(s, added);
			for (String id : added) {
				accountRs(id, l.id, 3);
			}
			return null;
		}
		throw new Fail("404", "unknown accounts/setting " + kind);
	}

	/** accountRs.update to the friends of an SNS id that is now on the app (type 1 first bind, 2 new bind, 3 moved). */
	/** i: whether uid was on the app before (a first bind, type 1, makes it a new user for its friends). */
	void accountRs(String uid, String localId, int type) {
		JsonObject r = Js.obj("info", List.of(Js.obj("i", type != 1, "lId", localId, "oId", uid, "lt", System.currentTimeMillis(),
				"b", type)));
		for (Session o : p.friendsOf(List.of(uid), localId)) {
			if (o.accountRs) {
				p.push(o, "accountRs.update", r);
			}
		}
	}
}
