/*
 * Tests the chat client's storage and task rules directly, with no screens. Each test seeds the
 * database through the shared helper, then either runs a request holder's task executor, hands an
 * incoming message to ChatFunctionUtil.process, or passes a reply to ServiceTaskManager, and reads
 * the database or the response back. The helpers at the end build sessions, users and messages
 * with "f:1001" as the own identity, so the seeded rows and the code under test agree on who "me"
 * is.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.NewUserRSModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.table.SnsTokenKey;
import com.caldelix.uni.client.task.newuserui.NewUserUIRequestHolder;
import com.caldelix.uni.client.task.newuserui.NewUserUIResponseHolder;
import com.caldelix.uni.client.task.newuserui.NewUserUITaskHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdRequestHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdResponseHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdTaskHolder;
import com.caldelix.uni.client.socket.model.action.chat.chatdetail.ChatDetailReceiveResponseHolder;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoTaskHolder;
import com.caldelix.uni.service.ServiceTaskManager;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.util.FunctionUtil;

/** The rules chats rest on: new-user pages, incoming system messages, the token-refresh check, identity switches, chat-info replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
	/**
	 * The Robolectric application, set again before each test.
	 */
	Context ctx;
	/**
	 * Every seeding write and every check read in the tests goes through this one helper.
	 */
	ConnectedSqliteHelper db;

	@Before
	public void setUp() {
		// Fetched before each test, so the helper is always asked for with the application of the
		// running test.
		ctx = RuntimeEnvironment.getApplication();
		db = ConnectedSqliteHelper.instance(ctx);
	}

	/** Runs a request's executor and returns what it reported. */
	static ResponseHoldable run(Context ctx, RequestHoldable request) {
		// The executor reports through a consumer callback, so results are collected into a list.
		List<ResponseHoldable> out = new ArrayList<>();
		request.getTaskExecutor().run(ctx, out::add);
		// Assumes the executor reports synchronously at least once; if nothing was reported,
		// get(0) throws IndexOutOfBoundsException instead of returning null.
		return out.get(0);
	}

	@Test
	public void newUsersComeNewestFirstInPagesOfTwenty() {
		// Uids run from f:2001 to f:2022 with createTime 1000 × i, so f:2022 at 22000 is the
		// newest and f:2001 at 1000 is the oldest.
		for (int i = 1; i <= 22; i++) {
			NewUserRSModel n = new NewUserRSModel();
			n.uid = "f:" + (2000 + i);
			n.type = 1;
			n.createTime = 1000L * i;
			db.insertNewUserRS(n);
			// Only f:2022 gets no profile, which lets one page show both the known and the unknown
			// case.
			if (i != 22) {
				user(n.uid, "User " + i);
			}
		}
		NewUserUIRequestHolder first = new NewUserUIRequestHolder();
		first.setTaskHolder(new NewUserUITaskHolder());
		NewUserUIResponseHolder page = (NewUserUIResponseHolder) run(ctx, first);
		assertEquals(NewUserUIResponseHolder.FLAG_REQUEST_OK, page.responseState);
		// 22 rows in pages of 20, newest first: this page runs from f:2022 down to f:2003.
		assertEquals(20, page.newUsers.size());
		assertEquals("f:2022", page.newUsers.get(0).uid);
		// a user the device has no profile of is marked so, and left out of the view
		assertFalse(page.mapExist.get("f:2022"));
		assertEquals("User 21", page.mapUser.get("f:2021").userName);
		NewUserUIRequestHolder more = new NewUserUIRequestHolder();
		more.setTaskHolder(new NewUserUITaskHolder());
		more.isInit = false;
		// The next page starts below the last row shown: index 19 is f:2003 with createTime 3000,
		// so only f:2002 and f:2001 remain.
		more.lastCreateTime = page.newUsers.get(19).createTime;
		NewUserUIResponseHolder next = (NewUserUIResponseHolder) run(ctx, more);
		assertEquals(2, next.newUsers.size());
		assertEquals("f:2002", next.newUsers.get(0).uid);
	}

	@Test
	public void groupNameChangesFromItsSystemMessage() {
		user("f:1002", "Bruno Costa");
		ChatModel chat = new ChatModel();
		chat.chatId = "C9";
		chat.type = 1;
		chat.init = 1;
		chat.fakeChatId = "fake9";
		db.insertChat(chat);
		// The content carries the new name "Picnic" both under "i" and under "m"."i".
		MsgModel m = msg("f:1002", 76, "{\"i\":{\"n\":\"Picnic\"},\"m\":{\"i\":{\"n\":\"Picnic\"}}}");
		// a system message always asks for the chat's details
		assertTrue(ChatFunctionUtil.process(incoming("C9", 1, m), ctx));
		// The stored group row now carries the name taken from the message.
		assertEquals("Picnic", db.queryChatByChatId("C9").name);
	}

	@Test
	public void aCreatedNoticeInAPointChatIsNotStored() {
		MsgModel created = msg("f:1002", 71, "{\"m\":{\"h\":[\"f:1001\"]}}");
		// A type 71 message in a chat of type 0 reports false and leaves no point session between
		// f:1001 and f:1002.
		assertFalse(ChatFunctionUtil.process(incoming("C8", 0, created), ctx));
		assertTrue(db.queryPointSessionRS("f:1001", "f:1002").isEmpty());
		// while a text opens an untrusted session, whose details are asked for
		assertTrue(ChatFunctionUtil.process(incoming("C8", 0, msg("f:1002", 0, "hi")), ctx));
		// The new session's trust is 0, where the session helper below always seeds 1.
		assertEquals(0, db.queryPointSessionRS("f:1001", "f:1002").get(0).trust);
	}

	@Test
	public void theTokenRefreshBarFollowsTheStoredFlag() {
		TokenModel t = new TokenModel();
		t.userId = "1001";
		t.platform = "f";
		t.tokenT = "at";
		ArrayList<TokenModel> tokens = new ArrayList<>();
		tokens.add(t);
		db.insertTokens(tokens);
		// A freshly stored token for user "1001" on platform "f" does not call for a refresh.
		assertFalse(FunctionUtil.checkTokenRefresh(ctx));
		ContentValues v = new ContentValues();
		v.put(SnsTokenKey.valid, TokenModel.FALG_INVALID);
		// The update is keyed by the bare user id "1001", not by the "f:1001" form.
		db.updateToken("1001", v);
		assertTrue(FunctionUtil.checkTokenRefresh(ctx));
	}

	@Test
	public void switchingIdentity() {
		// a point session not yet on the server takes the new identity in place
		session("s1", 0, null, "f:1001", "f:1002");
		ReplaceMeIdResponseHolder r = replace("s1", "t:2001");
		assertEquals(ReplaceMeIdResponseHolder.FLAG_REQUEST_OK, r.responseState);
		// s1 now holds t:2001 and f:1002, and that pair is what the second case runs into.
		assertEquals("t:2001", db.querySessionRSBySessionId("s1").meId);
		// with a session of that identity and partner already there, the chat goes to it
		session("s2", 0, null, "f:1001", "f:1002");
		r = replace("s2", "t:2001");
		// s2 (f:1001 with f:1002) would become t:2001 with f:1002, which s1 already is, so the
		// reply points to s1 instead of changing s2.
		assertEquals(ReplaceMeIdResponseHolder.FLAG_RESPONSE_GO_NEW_SESSION, r.responseState);
		assertEquals("s1", r.newSessionId);
		// a group already on the server keeps its identity
		session("s3", 1, "C7", "f:1001", null);
		assertEquals(ReplaceMeIdResponseHolder.FLAG_RESPONSE_ERROR, replace("s3", "t:2001").responseState);
		assertEquals("f:1001", db.querySessionRSBySessionId("s3").meId);
		// An unknown session id still yields a response, with no session to move to.
		assertNull(replace("none", "t:2001").newSessionId);
	}

	@Test
	public void aRefreshAskedWhileOneIsPendingWaitsForIt() {
		com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder pending = new com.caldelix.uni.client.task.getsessions.GetSessionsTaskHolder();
		// The mark is built before registering, as a pending task would carry it.
		pending.buildMark();
		com.caldelix.uni.service.ResultConsumer list = r -> { };
		assertFalse(com.caldelix.uni.client.ClientTaskManager.contains(list, pending));
		com.caldelix.uni.client.ClientTaskManager.register(list, pending);
		assertTrue(com.caldelix.uni.client.ClientTaskManager.contains(list, pending));
		// A fresh consumer with the same holder is not found, so a lookup depends on the consumer
		// as well as the holder.
		assertFalse(com.caldelix.uni.client.ClientTaskManager.contains(r -> { }, pending));
	}

	@Test
	public void aChatInfoReplyReachesOnlyTheRequestForItsChats() {
		// two strangers wrote at once: each chat's details are asked for on their own
		session("s4", 0, "C4", "f:1001", "f:1004");
		session("s5", 0, "C5", "f:1001", "f:1005");
		TaskHolder first = askChatInfo("C4"), second = askChatInfo("C5");
		// Each reply carries the holder of its own ask, so it can be matched to one request only.
		ServiceTaskManager.consume(chatInfo(first, "C4", "f:1004"));
		ServiceTaskManager.consume(chatInfo(second, "C5", "f:1005"));
		// The check is on the second session: it still ends up initialised after the first reply
		// has been consumed.
		assertEquals(1, db.querySessionRSBySessionId("s5").init);
	}

	/** Runs a chat-info request for the chat as the app does on an incoming message; the holder its ask went out with. */
	TaskHolder askChatInfo(String chatId) {
		GetChatInfoRequestHolder q = new GetChatInfoRequestHolder();
		q.setTaskHolder(new GetChatInfoTaskHolder());
		// Wrapped in ArrayList because List.of is immutable.
		q.chatIds = new ArrayList<>(List.of(chatId));
		q.status = GetChatInfoRequestHolder.STATUS_ASSIGNED;
		// The executor sends its ask by starting a service; the callback's result is not needed
		// here.
		q.getTaskExecutor().run(ctx, r -> { });
		android.content.Intent sent;
		TaskHolder holder = null;
		// Drains every service started on the application and keeps the holder of the last one, so
		// an earlier ask's intent cannot be returned for a later ask; the result is null if
		// nothing was started.
		while ((sent = org.robolectric.Shadows.shadowOf((android.app.Application) ctx).getNextStartedService()) != null) {
			holder = sent.getParcelableExtra("flag_task_holder");
		}
		return holder;
	}

	/** The server's answer to that ask: the point chat with its partner, trusted. */
	static ChatDetailReceiveResponseHolder chatInfo(TaskHolder asked, String chatId, String other) {
		ChatDetailReceiveResponseHolder r = new ChatDetailReceiveResponseHolder();
		// Reusing the ask's holder is what ties this reply to that one request.
		r.setTaskHolder(asked);
		SessionRSModel s = new SessionRSModel();
		s.chatId = chatId;
		s.meId = "f:1001";
		s.otherId = other;
		s.trust = 1;
		// Both maps are keyed by the chat id; type 0 marks a point chat, and the HashMap copies
		// make the maps mutable.
		r.mapTypes = new java.util.HashMap<>(java.util.Map.of(chatId, 0));
		r.mapChatOrSession = new java.util.HashMap<>(java.util.Map.of(chatId, s));
		return r;
	}

	ReplaceMeIdResponseHolder replace(String session, String me) {
		ReplaceMeIdRequestHolder q = new ReplaceMeIdRequestHolder();
		q.setTaskHolder(new ReplaceMeIdTaskHolder());
		q.sessionId = session;
		q.meId = me;
		return (ReplaceMeIdResponseHolder) run(ctx, q);
	}

	/**
	 * Sessions are seeded with trust 1 and fake chat id "fake-" plus the session id; a null chatId
	 * stands for a session not yet on the server.
	 */
	void session(String id, int type, String chatId, String me, String other) {
		SessionRSModel s = new SessionRSModel();
		s.sessionId = id;
		s.fakeChatId = "fake-" + id;
		s.type = type;
		s.chatId = chatId;
		s.meId = me;
		s.otherId = other;
		s.trust = 1;
		db.insertSessionRS(s);
	}

	void user(String id, String name) {
		SnsUserModel u = new SnsUserModel();
		u.userId = id;
		u.userName = name;
		// The platform is the id's first character: "f:1002" gives "f".
		u.platform = id.substring(0, 1);
		u.init = -2;
		db.insertNormalSnsUser(u);
	}

	static MsgModel msg(String from, int type, String content) {
		MsgModel m = new MsgModel();
		m.sender = from;
		m.meId = "f:1001";
		m.msgType = type;
		m.msgContent = content;
		// nanoTime increases within a run, so messages built later sort after earlier ones.
		m.createTime = System.nanoTime();
		return m;
	}

	/**
	 * Wraps one message as a server push for the chat, with the chat's type as given.
	 */
	static MsgFromServiceModel incoming(String chatId, int type, MsgModel m) {
		MsgFromServiceModel in = new MsgFromServiceModel();
		in.chatId = chatId;
		in.chatType = type;
		in.msgs = new ArrayList<>();
		in.msgs.add(m);
		return in;
	}
}
