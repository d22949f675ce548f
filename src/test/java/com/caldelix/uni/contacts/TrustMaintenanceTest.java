/*
 * Before the app starts, the stub server gets two more accounts, both recorded as trusted by
 * "f:1001"; a fresh install then signs in again through Ui.signInAgain. The test waits until the
 * local store's trust query returns both, and the address book shows both names. Deleting Bruno's
 * row is then checked in three places: the server's "trusted" array, the stored trust rows and the
 * address list's sections.
 */
package com.caldelix.uni.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.ui.AddressListView;

/**
 * The trust list the server holds reaches a new install (trustContact/list), and removing a
 * contact from the address book (trustContact/remove) drops it there, in the store and in the index.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustMaintenanceTest {
	static StubServer server;

	/**
	 * The trust entries are set up here, before any test runs, so they are already on the server
	 * when the app first asks for the list.
	 */
	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
		server.signUp("f:1003");
		server.trust("f:1001", "f:1002");
		server.trust("f:1001", "f:1003");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void listedThenRemoved() {
		Host host = Ui.launch();
		MainActivity main = Ui.signInAgain(host, 'f', "Alice Moreau");
		ConnectedSqliteHelper db = ConnectedSqliteHelper.instance(host.app);
		// Waits on the store rather than the screen, so the later count of 1 after removal is
		// compared against a known count of 2.
		host.waitFor("the trust list", Ui.WAIT, () -> db.queryTrustSnsUsersBySuperUserIdForUI(10, 0).size() == 2);
		SignIn.click(main, R.id.main_addressbook);
		host.waitFor("the trusted contacts", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa") && Ui.shows(host, "Chloe Martin"));

		// Ui.tapInRow climbs from Bruno's name to the list row holding it and taps that row's
		// delete button, then steps the host.
		Ui.tapInRow(host, "Bruno Costa", R.id.main_aite_dialog_del);
		host.waitFor("Bruno removed", Ui.WAIT, () -> !Ui.shows(host, "Bruno Costa"));
		// Compared as the JSON array's string form, so only "f:1003" may remain and the quoting
		// must match exactly.
		assertEquals("[\"f:1003\"]", server.account("f:1001").get("trusted").toString());
		assertEquals(1, db.queryTrustSnsUsersBySuperUserIdForUI(10, 0).size());
		AddressListView list = SignIn.find(main.getWindow().getDecorView(), AddressListView.class);
		// With Bruno gone no contact's section key is "B", so the adapter's section map must no
		// longer hold that key.
		assertFalse(list.getAddressSectionedAdapter().getSection().containsKey("B"));
	}
}
