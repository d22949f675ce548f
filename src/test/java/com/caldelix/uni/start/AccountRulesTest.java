/*
 * Exercises the account layer without a server: each test works on the app's SQLite store and
 * collects into one shared list every answer the executors post. bind() runs a real LoginExecutor
 * up to its bind request, then feeds it a reply built by hand, while own() and token() seed local
 * accounts, sign-ins and token rows. The other tests call the unbind and token-query executors,
 * the token keeper and the reply parsers directly. They then check what the store holds and which
 * fields were parsed.
 */
package com.caldelix.uni.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.socket.receive.execute.ReceiveParser;
import com.caldelix.uni.client.socket.receive.execute.account.bind.BindParser;
import com.caldelix.uni.client.socket.receive.execute.account.unbind.UnbindExecutor;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenExecutor;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenResponseHolder;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenTaskHolder;
import com.caldelix.uni.client.task.login.LoginExecutor;
import com.caldelix.uni.client.task.login.LoginTaskHolder;
import com.caldelix.uni.client.task.login.LoginTaskRequestHolder;
import com.caldelix.uni.client.task.login.LoginTaskResponseHolder;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.oauth.AccessTokenByType;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.util.AccessTokenKeeperTool;

/** The rules sign-in and accounts rest on: bind replies by step, unbinding, the stored token auto-login takes, tokens per login type, reply headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRulesTest {
	private Application app;
	private ConnectedSqliteHelper db;
	/**
	 * Answers arrive in posting order; bind() clears the list per call, and the other tests read
	 * only its last entry or ignore it.
	 */
	private final List<ResponseHoldable> answers = new ArrayList<>();

	@Before
	public void freshStore() {
		app = RuntimeEnvironment.getApplication();
		// The helper is shared across calls; it is closed before being fetched again so this test
		// does not go on with a connection opened in an earlier test.
		ConnectedSqliteHelper.instance(app).closeDB();
		db = ConnectedSqliteHelper.instance(app);
	}

	@Test
	public void loginAnswersByBindStep() throws JSONException {
		// Two sign-ins come with the reply: f:1001 with a token only, t:2001 with a token and a
		// secret, which is why two token rows are expected once the login step has run.
		String pop = ",\"pop\":[{\"id\":\"f:1001\",\"n\":\"Alice\",\"a\":{\"t\":\"T1\"}},{\"id\":\"t:2001\",\"n\":\"Frank\",\"a\":{\"t\":\"T2\",\"s\":\"S2\"}}]";
		// a first sign-in registers: the share prompt follows
		LoginTaskResponseHolder first = bind("{\"by\":1,\"o\":\"f:1001\",\"l\":\"L1\"" + pop + "}", null);
		assertEquals(LoginTaskResponseHolder.FLAG_RESPONSE_BIND, first.responseState);
		assertTrue(first.isFirst);
		assertEquals("f:1001", first.mSnsUserModel.userId);
		assertEquals("L1", first.targetLocalId);
		// signing in to an account that holds more offers the others, with their tokens stored
		LoginTaskResponseHolder login = bind("{\"by\":3,\"o\":\"f:1001\",\"l\":\"L1\"" + pop + "}", null);
		// The login type is read back from the reply's "by" field, 3 here.
		assertEquals(3, login.loginType);
		assertFalse(login.isFirst);
		assertEquals("t:2001", login.popSnsUserModels.get(0).userId);
		assertEquals(2, db.queryAllToken(db.queryAllTokenCursor()).size());
		// binding again what is already the account's asks nothing more
		LoginTaskResponseHolder again = bind("{\"by\":0,\"o\":\"f:1001\",\"l\":\"L1\"" + pop + "}", null);
		assertEquals(LoginTaskResponseHolder.FLAG_RESPONSE_BIND_NO_LOCAL, again.responseState);
		assertTrue(again.exit);
		// a refusal carries the server's code and text to the login screen
		LoginTaskResponseHolder refused = bind(null, "{\"c\":\"202001\",\"m\":\"token not issued for f:1001\"}");
		assertEquals(LoginTaskResponseHolder.FLAG_RESPONSE_BIND_ERROR, refused.responseState);
		assertEquals("token not issued for f:1001", refused.errorMsg);
	}

	/** Runs a sign-in of f:1001 and answers its bind with the given result or error; returns the login screen's answer. */
	private LoginTaskResponseHolder bind(String result, String error) throws JSONException {
		// Clearing first makes answers.get(0) this call's own first answer, the bind request.
		answers.clear();
		LoginTaskRequestHolder request = new LoginTaskRequestHolder();
		AccessTokenByType t = new AccessTokenByType();
		// Type 6 with uid 1001 is what bindPlatform1 turns into the f:1001 sign-in (types[4] = 6
		// maps to 'f' in tokensAreKeptPerLoginType).
		t.setType(6);
		t.setUid("1001");
		t.setAccessToken("T1");
		request.token = JsonAnalysis.bindPlatform1(app, t);
		LoginExecutor executor = new LoginExecutor(request, new LoginTaskHolder());
		executor.run(app, answers::add);
		assertEquals(LoginTaskResponseHolder.FLAG_REQUEST_BIND, answers.get(0).responseState);
		// The header must carry p5, or BindParser throws, as replyHeadersAndErrors shows. "r" is
		// added only when a result is given and "e" only when an error is given.
		String reply = "{\"h\":{\"p0\":\"accounts\",\"p1\":\"bind\",\"p2\":\"f:1001\",\"p5\":0,\"m\":{\"mj\":\"login\",\"serviceTask\":true}}"
				+ (result != null ? ",\"r\":" + result : "") + (error != null ? ",\"e\":" + error : "") + "}";
		executor.consume(new BindParser().parse(reply));
		// The last answer posted is the one the login screen acts on.
		return (LoginTaskResponseHolder) answers.get(answers.size() - 1);
	}

	@Test
	public void unbindKeepsAMasterAndTheLastOneLogsOut() throws JSONException {
		own("L1", "f:1001", true);
		own("L1", "t:2001", false);
		// Unbinding the master f:1001 leaves t:2001, which is promoted to master; own() wrote one
		// token per sign-in, so exactly one token row remains.
		new UnbindExecutor(null, unbindReply("f:1001", null)).run(app, answers::add);
		List<SnsUserModel> left = db.queryMySnsUsers();
		assertEquals(1, left.size());
		assertEquals("t:2001", left.get(0).userId);
		assertTrue("the other account becomes the master", left.get(0).master);
		assertEquals(1, db.queryAllToken(db.queryAllTokenCursor()).size());

		// the server no longer has the last one: the store is wiped and the app exits
		StartSupport.catchExits();
		try {
			new UnbindExecutor(null, unbindReply("t:2001", "{\"c\":\"202002\",\"m\":\"not bound\"}")).run(app, answers::add);
			fail("the app goes on");
		} catch (StartSupport.Exit e) {
			// the process ends here
		}
		// The refusal's code reaches the last answer before the exit.
		assertEquals("202002", answers.get(answers.size() - 1).errorCode);
		db = ConnectedSqliteHelper.instance(app);
		assertTrue(db.queryMySnsUsers().isEmpty());
		assertNull(db.queryMyLocalUsers());
	}

	/**
	 * A success reply echoes the id under r.info; a failure puts the given error in place of "r".
	 */
	private static String unbindReply(String id, String error) {
		return "{\"h\":{\"p0\":\"accounts\",\"p1\":\"setting\",\"p2\":\"" + id + "\",\"p3\":\"unbind\",\"m\":{\"mj\":\"" + id
				+ "\"}}" + (error == null ? ",\"r\":{\"info\":\"" + id + "\"}" : ",\"e\":" + error) + "}";
	}

	@Test
	public void autoLoginTakesTheValidTokenOfAnOwnAccount() {
		own("L1", "f:1001", true);
		// In these checks a token with valid 0 counts as usable and one with 1 as revoked; uid
		// 9999 belongs to no own account.
		token("9999", "f", 0);
		// token() deletes by uid first, so this replaces the usable row that own() wrote for 1001
		// with a revoked one.
		token("1001", "f", 1);
		QueryTokenResponseHolder none = queryToken();
		assertTrue(none.hasMe);
		assertNull("a revoked token is not sent", none.mToken);
		own("L1", "t:2001", false);
		// Once t:2001 is owned, 2001 is the only own account holding a usable token.
		assertEquals("2001", queryToken().mToken.userId);
		db.deleteTokenByUserId("2001");
		token("1001", "f", 0);
		token("9999", "f", 0);
		assertEquals("1001", queryToken().mToken.userId);
		db.deleteTokenByUserId("1001");
		// With 1001 deleted, only the foreign 9999 row is left: the query returns no token, and
		// the check below shows it also deleted that row.
		assertNull("a token of no own account is dropped", queryToken().mToken);
		assertTrue(db.queryAllToken(db.queryAllTokenCursor()).isEmpty());
	}

	private QueryTokenResponseHolder queryToken() {
		// The executor's run result is the response holder itself, so it is cast rather than read
		// from answers.
		return (QueryTokenResponseHolder) new QueryTokenExecutor(null, new QueryTokenTaskHolder()).run(app, answers::add);
	}

	@Test
	public void tokensAreKeptPerLoginType() {
		int[] types = { 1, 2, 3, 5, 6, 7, 8, 9, 12, 13, 15 };
		// Each letter is the platform expected for the type at the same index, e.g. types[4] = 6
		// gives 'f' and types[8] = 12 gives 'v'.
		String letters = "sqrdftkivxg";
		for (int i = 0; i < types.length; i++) {
			AccessTokenByType t = new AccessTokenByType();
			t.setType(types[i]);
			t.setUid("u" + types[i]);
			t.setName("n" + types[i]);
			t.setAccessToken("a" + types[i]);
			t.setTokenSecret("s" + types[i]);
			t.setOpenId("o" + types[i]);
			AccessTokenKeeperTool.keepAccessToken(app, t);
		}
		for (int i = 0; i < types.length; i++) {
			AccessTokenByType read = AccessTokenKeeperTool.readAccessToken(app, types[i]);
			assertEquals("u" + types[i], read.getUid());
			assertEquals("a" + types[i], read.getAccessToken());
			TokenModel bound = JsonAnalysis.bindPlatform1(app, read);
			assertEquals(String.valueOf(letters.charAt(i)), bound.platform);
			assertEquals("u" + types[i], bound.userId);
			// the secret where the platform signs with one (Twitter, Skyrock, Xing), Tencent's open id
			assertEquals("tix".indexOf(bound.platform) >= 0 ? "s" + types[i] : "", bound.tokenS);
			// Only type 2, platform 'q', keeps its open id; every other type binds an empty
			// string.
			assertEquals(types[i] == 2 ? "o2" : "", bound.tokenO);
		}
	}

	@Test
	public void replyHeadersAndErrors() throws JSONException {
		// Here p2 is an array; p3 becomes queryType1 and the error code becomes errorCode even
		// though no result is present.
		ReceiveResponseHolder select = ReceiveParser
				.parse("{\"h\":{\"p0\":\"accounts\",\"p1\":\"setting\",\"p2\":[\"t:2001\"],\"p3\":\"select\"},\"e\":{\"c\":\"403\",\"m\":\"no\"}}");
		assertEquals("select", select.mTaskHolder.queryType1);
		assertEquals("403", select.errorCode);
		// A header that holds only "s" is read as a server push.
		ReceiveResponseHolder push = ReceiveParser.parse("{\"h\":{\"s\":\"multiClientLogin\"}}");
		assertEquals("multiClientLogin", push.serverPush);
		try {
			// a bind reply without the login type it was sent with is unreadable: the app treats it as forced out
			new BindParser().parse("{\"h\":{\"p0\":\"accounts\",\"p1\":\"bind\"},\"r\":{\"by\":1,\"o\":\"f:1001\"}}");
			fail("read without p5");
		} catch (JSONException e) {
			// expected
		}
	}

	/**
	 * Creates the local user only when none exists yet, so every later call joins that first
	 * account whatever localId it passes. The platform is the letter before the colon, and a
	 * usable token is stored under the bare uid, e.g. "f:1001" gives "1001".
	 */
	private void own(String localId, String id, boolean master) {
		if (db.queryMyLocalUsers() == null) {
			LocalUserModel l = new LocalUserModel();
			l.setLocalId(localId);
			db.insertMyLocalUser(l);
		}
		SnsUserModel u = new SnsUserModel();
		u.setUserId(id);
		u.setPlatform(id.substring(0, 1));
		u.setUserName(id);
		u.setLocalId(localId);
		ArrayList<SnsUserModel> users = new ArrayList<>();
		users.add(u);
		db.insertSelfSnsUsersInfo(users);
		SnsUserRSModel rs = new SnsUserRSModel();
		rs.setLocalId(localId);
		rs.setUserId(id);
		rs.setMaster(master);
		rs.setSelf(1);
		ArrayList<SnsUserRSModel> rss = new ArrayList<>();
		rss.add(rs);
		db.insertOrUpdateSnsUserRSs(rss);
		token(id.substring(2), id.substring(0, 1), 0);
	}

	/**
	 * Deletes any row for the uid first, so each uid keeps one token row; the token text is "T"
	 * followed by the uid.
	 */
	private void token(String uid, String platform, int valid) {
		db.deleteTokenByUserId(uid);
		TokenModel t = new TokenModel();
		t.setUserId(uid);
		t.setPlatform(platform);
		t.setTokenT("T" + uid);
		t.setValid(valid);
		db.insertToken(t);
	}
}
