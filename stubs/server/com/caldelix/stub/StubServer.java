// Replacement server (stubs/, see README "Replacement server"): stands in for the app's own server: starts it and serves tests its state.
package com.caldelix.stub;

import com.caldelix.stub.State.Chat;
import com.caldelix.stub.State.LocalUser;
import com.caldelix.stub.State.Member;
import com.caldelix.stub.State.Message;
import com.caldelix.stub.State.SnsUser;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's own server, which can't be had. It serves the socket
 * protocol over wss (port stub.wsPort, default 8443, path /ws, certificate from the PKCS12 key store named by
 * stub.keystore, default target/stub-server.p12) and, on plain HTTP (stub.httpPort, default 8080), the sign-in
 * stand-ins, geocoding, the legacy API and the blob store, all from one in-memory state. main runs until stopped;
 * tests start it in-process and read or seed its state through the methods below.
 */
public final class StubServer {
	public static final String WS_PATH = "/ws";

	private final State state;
	private final Protocol protocol;
	private final WssEndpoint wss;
	private final HttpEndpoint http;
	private final int wsPort, httpPort;

	private StubServer(int wsPort, int httpPort) throws Exception {
		this.wsPort = wsPort;
		this.httpPort = httpPort;
		state = new State(httpBase());
		state.version.url = httpBase() + "/app/uni.apk";
		// the package the version notice points at, in the blob store: a zip, as an APK is
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(apk)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write("<manifest package=\"com.caldelix.uni\" />".getBytes(StandardCharsets.UTF_8));
		}
		state.blobs.put("app/uni.apk", apk.toByteArray());
		state.blobTypes.put("app/uni.apk", "application/vnd.android.package-archive");
		protocol = new Protocol(state);
		wss = new WssEndpoint(wsPort, WS_PATH, sslContext(), protocol);
		http = new HttpEndpoint(httpPort, state, new LegacyApi(protocol));
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		log("replacement server: wss://localhost:" + server.wsPort + WS_PATH + " and " + server.httpBase() + " (stop with Ctrl-C)");
		Thread.currentThread().join();
	}

	/** Starts on the ports of stub.wsPort and stub.httpPort (8443, 8080). */
	public static StubServer start() throws Exception {
		return start(Integer.getInteger("stub.wsPort", 8443), Integer.getInteger("stub.httpPort", 8080));
	}

	public static StubServer start(int wsPort, int httpPort) throws Exception {
		StubServer s = new StubServer(wsPort, httpPort);
		s.http.open();
		try {
			s.wss.open();
		} catch (Exception e) {
			s.http.close();
			throw e;
		}
		return s;
	}

	public void stop() {
		try {
			wss.close();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		http.close();
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	static void log(String line) {
		System.out.println("[stub] " + line);
	}

	public String httpBase() {
		return "http://localhost:" + httpPort;
	}

	public int wsPort() {
		return wsPort;
	}

	/** Runs r while the server answers nothing: every request waits until r has returned. */
	public void whileSilent(Runnable r) {
		synchronized (state) {
			r.run();
		}
	}

	/** Issues a token for a user of stubs/data, as the sign-in stand-in does; returns the access token. */
	public String issueToken(String snsId) {
		synchronized (state) {
			return state.issue(user(snsId)).access;
		}
	}

	/** Whether bind would take this token ({t0, t1, t2}: access token, open id, secret) for snsId. */
	public boolean accepts(String snsId, String access, String openId, String secret) {
		synchronized (state) {
			return state.check(snsId, Js.obj("t0", access, "t1", openId, "t2", secret)) != null;
		}
	}

	/** Puts another user on the app: the account of snsId, made if it has none, with the other ids bound to it too (friends subscribed hear accountRs.update). */
	public String signUp(String snsId, String... more) {
		synchronized (state) {
			SnsUser u = user(snsId);
			if (u.localId == null) {
				state.attach(state.createLocal(), snsId);
				u.token = state.issue(u);
				protocol.accounts.accountRs(snsId, u.localId, 1);
			}
			for (String id : more) {
				SnsUser m = user(id);
				if (!u.localId.equals(m.localId)) {
					state.attach(state.locals.get(u.localId), id);
					m.token = state.issue(m);
					protocol.accounts.accountRs(id, u.localId, 2);
				}
			}
			return u.localId;
		}
	}

	/** The account of snsId (made if it has none) trusts otherId, as trustContact/add from its app would. */
	public void trust(String snsId, String otherId) {
		synchronized (state) {
			user(otherId);
			signUp(snsId);
			state.localOf(snsId).trusted.add(otherId);
		}
	}

	/** Makes two users of one network friends, or not; the next poll reports it. */
	public void setFriends(String a, String b, boolean friends) {
		synchronized (state) {
			user(a);
			user(b);
			state.setFriends(a, b, friends);
		}
	}

	/** Changes a user's profile on the network; the next poll reports it. */
	public void updateProfile(String snsId, String name, String desc) {
		synchronized (state) {
			SnsUser u = user(snsId);
			u.name = name;
			u.desc = desc;
			u.profileVersion++;
		}
	}

	/** The network revokes a user's tokens: they are refused from now on and the account's connections get InvalidToken. */
	public void invalidateToken(String snsId) {
		synchronized (state) {
			SnsUser u = user(snsId);
			for (State.Token t : state.tokens.values()) {
				if (t.snsId.equals(snsId)) {
					t.valid = false;
				}
			}
			if (u.localId != null) {
				for (Session s : protocol.sessionsOf(u.localId)) {
					protocol.push(s, "InvalidToken", Js.obj("tokenId", snsId));
				}
			}
		}
	}

	/** How many connections are signed in as the account holding snsId. */
	public int signedIn(String snsId) {
		synchronized (state) {
			LocalUser l = state.localOf(snsId);
			return l == null ? 0 : protocol.sessionsOf(l.id).size();
		}
	}

	/** Closes every connection, as a restart of the server would. */
	public void dropConnections() {
		for (Session s : protocol.sessions) {
			s.conn.close();
		}
	}

	/** Another device unbinds snsId from its account. */
	public void unbind(String snsId) {
		synchronized (state) {
			user(snsId);
			state.detach(snsId);
		}
	}

	/** Publishes a version notice (advice 0 forces the update … 3 up to date) to every connection. */
	public void pushVersion(int advice, String latestVersion, String title, String message) {
		synchronized (state) {
			State.Version v = state.version;
			v.advice = advice;
			v.latestVersion = latestVersion;
			v.title = title;
			v.message = message;
			v.releaseTime = System.currentTimeMillis();
			for (Session s : protocol.sessions) {
				protocol.push(s, "version.notify", protocol.version(s, "releaseTime"));
			}
		}
	}

	/** A text message from one user to another in their point chat (made if needed), as that user's app would send it; returns the chat id. */
	public String sendMessage(String from, String to, String text) {
		return sendMessage(from, to, 0, text);
	}

	/** The same with a message type and content as the app sends them (2 picture {url,width,height}, 1 voice {url,length}, 4 location). */
	public String sendMessage(String from, String to, int type, String content) {
		synchronized (state) {
			user(from);
			user(to);
			Chat c = state.pointChat(from, to);
			if (c == null) {
				c = state.newChat(0, from);
				c.router = state.friends(from).contains(to) ? null : state.router(from, to);
			}
			state.join(c, to, from);
			Message route = protocol.chats.route(c, from);
			protocol.chats.deliver(c, route, state.message(c, from, type, content), List.of(to));
			return c.id;
		}
	}

	/** snsId's app (on no connection) sends chat/p1 with params p2, p3, … through the server's own handler; returns the reply's r. */
	public JsonObject chatAs(String snsId, String p1, Object... params) {
		synchronized (state) {
			Session s = new Session(null);
			s.localId = user(snsId).localId;
			JsonObject q = Js.obj("p0", "chat", "p1", p1);
			for (int i = 0; i < params.length; i++) {
				q.add("p" + (i + 2), Js.el(params[i]));
			}
			return protocol.chats.handle(s, p1, q);
		}
	}

	/** The contents of the messages queued for snsId, oldest first. */
	public List<String> unread(String snsId) {
		synchronized (state) {
			List<String> out = new ArrayList<>();
			for (Message m : state.unread.getOrDefault(snsId, List.of())) {
				out.add(m.content);
			}
			return out;
		}
	}

	/** The app account holding snsId: {id, master, bio, background, language, mobileId, snsIds, trusted, album, feedback, shares}, or null. */
	public JsonObject account(String snsId) {
		synchronized (state) {
			LocalUser l = state.localOf(snsId);
			return l == null ? null : Js.obj("id", l.id, "master", l.master, "bio", l.bio, "background", l.background,
					"language", l.language, "mobileId", l.mobileId, "snsIds", l.snsIds, "trusted", l.trusted, "album", l.album,
					"feedback", l.feedback, "shares", l.shares);
		}
	}

	/** A chat: {id, type, name, avatar, notice, owner, router, members: [{id, v, a, i}], messages: [{r, t, c}]}, or null. */
	public JsonObject chat(String chatId) {
		synchronized (state) {
			Chat c = state.chats.get(chatId);
			if (c == null) {
				return null;
			}
			List<JsonObject> members = new ArrayList<>(), messages = new ArrayList<>();
			for (Member m : c.members.values()) {
				members.add(Js.obj("id", m.uid, "v", m.status, "a", m.agree, "i", m.shield));
			}
			for (Message m : state.messages) {
				if (m.chatId.equals(chatId)) {
					messages.add(Js.obj("r", m.sender, "t", m.type, "c", m.content));
				}
			}
			return Js.obj("id", c.id, "type", c.type, "name", c.name, "avatar", c.avatar, "notice", c.notice, "owner", c.owner,
					"router", c.router, "members", members, "messages", messages);
		}
	}

	/** The ids of the chats snsId is a member of, oldest first. */
	public List<String> chats(String snsId) {
		synchronized (state) {
			List<String> out = new ArrayList<>();
			for (Chat c : state.chats.values()) {
				if (c.members.containsKey(snsId)) {
					out.add(c.id);
				}
			}
			return out;
		}
	}

	/** What the app sent to system/suggestion and accounts/invite, in order. */
	public List<String> suggestions() {
		synchronized (state) {
			return new ArrayList<>(state.suggestions);
		}
	}

	public List<String> invites() {
		synchronized (state) {
			return new ArrayList<>(state.invites);
		}
	}

	/** The pushes the account's connections subscribed to (accountRs, localInfo, snsUserInfo, snsFriends, chatMsg). */
	public Set<String> subscriptions(String snsId) {
		synchronized (state) {
			Set<String> on = new TreeSet<>();
			LocalUser l = state.localOf(snsId);
			for (Session s : l == null ? List.<Session>of() : protocol.sessionsOf(l.id)) {
				if (s.accountRs) {
					on.add("accountRs");
				}
				if (s.localInfo) {
					on.add("localInfo");
				}
				if (s.snsUserInfo) {
					on.add("snsUserInfo");
				}
				if (s.snsFriends) {
					on.add("snsFriends");
				}
				if (s.chatMsg) {
					on.add("chatMsg");
				}
			}
			return on;
		}
	}

	/** The bytes stored under bucket/key, or null. */
	public byte[] blob(String bucket, String key) {
		return state.blobs.get(bucket + "/" + key.replaceFirst("^/+", ""));
	}

	private SnsUser user(String snsId) {
		SnsUser u = state.user(snsId);
		if (u == null) {
			throw new IllegalArgumentException("no user " + snsId + " in stubs/data");
		}
		return u;
	}
}
