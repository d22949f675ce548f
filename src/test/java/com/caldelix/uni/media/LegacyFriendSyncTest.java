package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.service.UpdateFriendsService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The legacy friend sync fetches each of my legacy accounts' friends from the legacy API into the native
 * friend table, sorted by pinyin. Nothing in the app starts the service or stores the legacy accounts it reads
 * (ISSMyAccount), so the test stores Alice's account there, as the legacy sign-in did, and starts it by intent.
 * A page the server refuses ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyFriendSyncTest {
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
	public void friendsAreSyncedIntoTheNativeTable() {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		NativeDBHelper db = NativeDBHelper.GetInstance(host.app, "iss.db");
		db.insertPurelyISSMyAccount(SignIn.legacyAccount("f:1001", "Alice Moreau"));
		UpdateFriendsService.startAction(host.app);
		host.waitFor("Alice's friends in the native table", Ui.WAIT, () -> db.getOneSnsNativeISSAccount("f:1001", 0).size() == 2);
		List<String> names = new ArrayList<>();
		for (ISSAccountModel a : db.getOneSnsNativeISSAccount("f:1001", 0)) {
			names.add(a.getName() + "/" + a.getPinyin());
		}
		assertEquals(List.of("Bruno Costa/bruno costa", "Chloe Martin/chloe martin"), names);

		// an account the server doesn't count as mine: its refused page ends the sync instead of repeating it
		host.waitFor("the first sync done", Ui.WAIT, () -> !syncRunning());
		server.signUp("t:2001");
		db.insertPurelyISSMyAccount(SignIn.legacyAccount("t:2001", "Frank Miller"));
		UpdateFriendsService.startAction(host.app);
		host.waitFor("the refused sync ended", Ui.WAIT, () -> !syncRunning());
	}

	private static boolean syncRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("$FriendsUpdateThread") && t.isAlive()) {
				return true;
			}
		}
		return false;
	}
}
