/*
 * Checks single rules under Robolectric without opening the app's screens: each test builds its
 * object directly and asserts on the result. The stub server is started once for the class and
 * stopped after it. Only the route test talks to it, signing up an account and storing its session
 * so that JsonAnalysis calls carry it. The other tests work on an adapter over a user list, on
 * trust-op executors that report into a list, on a JSON literal parsed into route nodes, and on a
 * dialog shown over a bare activity.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.trustop.TrustOpExecutor;
import com.caldelix.uni.client.task.trustop.TrustOpRequestHolder;
import com.caldelix.uni.client.task.trustop.TrustOpResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpTaskHolder;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.object.ObjectFatherSonAccounts;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.section.AddressSectionedAdapter;
import com.caldelix.uni.util.JsonUtil;
import com.caldelix.uni.util.UserKeeper;

/** The rules contacts and profiles rest on: the address book's sections, trust requests, route logs, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ContactsRulesTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void sectionsAndTheirIndexFollowTheList() {
		ArrayList<SnsUserModel> users = new ArrayList<>();
		users.add(user("f:1", "Chloe", "c"));
		users.add(user("f:2", "Bruno", "b"));
		users.add(user("f:3", "7 Seas", "7"));
		// The test changes users after this line and expects the adapter to see each change on the
		// next notifyDataSetChanged, so the adapter and the test share this one list object.
		AddressSectionedAdapter adapter = new AddressSectionedAdapter(RuntimeEnvironment.getApplication(), users);
		adapter.notifyDataSetChanged();
		// sorted by the sort key; a non-letter goes under "#"; the index gives each letter's first user
		assertEquals(3, adapter.getSectionCount());
		// The keys "7", "b" and "c" sort to positions 0, 1 and 2, so "#" holds the "7" user first,
		// and the index maps B to 1 and C to 2.
		assertEquals("7 Seas", ((SnsUserModel) adapter.getItem(0, 0)).userName);
		assertEquals(Integer.valueOf(1), adapter.getSection().get("B"));
		assertEquals(Integer.valueOf(2), adapter.getSection().get("C"));
		assertTrue(adapter.getSection().containsKey("#"));
		// Position 1 holds the "b" user both in insertion order and in sorted order, so this
		// removes it whichever order the adapter leaves the list in, and "C" moves up to position
		// 1.
		users.remove(1);
		adapter.notifyDataSetChanged();
		assertFalse(adapter.getSection().containsKey("B"));
		assertEquals(Integer.valueOf(1), adapter.getSection().get("C"));
		// a blank sort key goes under "#" as well
		users.add(user("f:4", " ", "  "));
		// The blank key joins "#" together with the "7" user, which leaves two sections; since "#"
		// sorts first, "C" moves back to position 2.
		adapter.notifyDataSetChanged();
		assertEquals(2, adapter.getSectionCount());
		assertEquals(Integer.valueOf(2), adapter.getSection().get("C"));
	}

	@Test
	public void trustRequestsWithoutIdsOrWithAnUnknownTypeFail() {
		List<ResponseHoldable> answers = new ArrayList<>();
		TrustOpRequestHolder noIds = new TrustOpRequestHolder();
		new TrustOpExecutor(noIds, new TrustOpTaskHolder()).run(RuntimeEnvironment.getApplication(), answers::add);
		TrustOpRequestHolder unknown = new TrustOpRequestHolder();
		unknown.addOtherId("f:1002");
		// An id is present this time, so this run can fail only because of type 7, which the test
		// expects the executor to reject.
		unknown.type = 7;
		new TrustOpExecutor(unknown, new TrustOpTaskHolder()).run(RuntimeEnvironment.getApplication(), answers::add);
		assertEquals(2, answers.size());
		for (ResponseHoldable a : answers) {
			assertEquals(TrustOpResponseHolder.FLAG_RESPONSE_ERROR, a.responseState);
		}
	}

	@Test
	public void routeLogsCarryTheirAccountsAndTime() throws Exception {
		// One chat from f:1002 to f:1003, with both users described under user_infos and keyed by
		// uid. The node must take its router from the sender's entry, its user from the
		// recipient's entry, and its time from timestamp without conversion.
		String json = "{\"status\":200,\"result\":{\"next_page\":null,\"chats\":[{\"sender\":\"f:1002\",\"to\":\"f:1003\","
				+ "\"timestamp\":1700000000000,\"platform\":\"f\"}],\"user_infos\":{"
				+ "\"f:1002\":{\"uid\":\"f:1002\",\"name\":\"Bruno Costa\",\"profile\":\"\"},"
				+ "\"f:1003\":{\"uid\":\"f:1003\",\"name\":\"Chloe Martin\",\"profile\":\"\"}}}}";
		ObjectFatherSonAccounts node = JsonUtil.resumeMyMessage(json, true).getNodes().get(0);
		assertEquals("f:1002", node.router.userId);
		assertEquals("Chloe Martin", node.user.userName);
		assertEquals(1700000000000L, node.createTime);
	}

	@Test
	public void cuttingARouteSwitchesItOffAndOpeningItSwitchesItOn() throws Exception {
		server.signUp("f:1001");
		// The JsonAnalysis calls below are given only the context, so the session they send is the
		// one UserKeeper stores here.
		UserKeeper.keepSessionId(RuntimeEnvironment.getApplication(), server.issueToken("f:1001"));
		// After the call with true, f:1002 must be the first blacklisted account; the call with
		// false must leave the blacklist empty.
		JsonAnalysis.onOffChat(RuntimeEnvironment.getApplication(), "f:1002", "f:1003", true);
		List<ISSAccountModel> blocked = JsonAnalysis.getBlackAccounts(RuntimeEnvironment.getApplication(), null, null).getAccounts();
		assertEquals("f:1002", blocked.get(0).getSvrId());
		JsonAnalysis.onOffChat(RuntimeEnvironment.getApplication(), "f:1002", "f:1003", false);
		assertTrue(JsonAnalysis.getBlackAccounts(RuntimeEnvironment.getApplication(), null, null).getAccounts().isEmpty());
	}

	@Test
	public void textSetBeforeTheFirstShowIsShown() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The content is replaced before show(), so the text must still be in the info view once
		// the dialog is shown for the first time.
		PureInfoDialog dialog = new PureInfoDialog(a, "", true);
		dialog.updateContent("Sending…");
		dialog.show();
		assertEquals("Sending…", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
	}

	private static SnsUserModel user(String id, String name, String sort) {
		SnsUserModel u = new SnsUserModel();
		u.userId = id;
		u.userName = name;
		u.setSort(sort);
		return u;
	}
}
