package com.caldelix.uni.contacts;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.AccountSearchActivity;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.service.UpdateFriendsService;

/**
 * The legacy account search filters the friends the legacy friends service stored from the
 * server's HTTP API, and opens the profile of the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSearchTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
		server.signUp("f:1002");
		server.signUp("f:1003");
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void searchStoredFriends() {
		Host host = Ui.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		// my account as an earlier version of the app kept it in its own store, whose friends its service fetches
		NativeDBHelper legacy = NativeDBHelper.GetInstance(host.app, "iss.db");
		legacy.addISSMyAccount(List.of(SignIn.legacyAccount("f:1001", "Alice Moreau")));
		UpdateFriendsService.startAction(host.app);
		host.waitFor("the friends stored", Ui.WAIT, () -> legacy.getAllNativeISSAccount(List.of("f:1001"), 1).size() == 2);

		host.app.startActivity(new Intent(host.app, AccountSearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		AccountSearchActivity search = host.waitForActivity(AccountSearchActivity.class, Ui.WAIT);
		host.waitFor("the stored friends", Ui.WAIT, () -> Ui.shows(host, "Bruno Costa") && Ui.shows(host, "Chloe Martin"));
		((EditText) search.findViewById(R.id.account_search_content)).setText("bru");
		host.waitFor("the match", Ui.WAIT, () -> !Ui.shows(host, "Chloe Martin"));
		Ui.tapRow(host, "Bruno Costa");
		host.waitForActivity(ComplexConditionFriendInfoActivity.class, Ui.WAIT);
		host.waitFor("Bruno's profile", Ui.WAIT, () -> Ui.shows(host, "Lisbon"));
		assertFalse(Ui.shows(host, "Chloe Martin"));
	}
}
