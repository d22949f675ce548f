package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;

/** The messages tab lists the friends who newly joined the app; a tap opens the profile. */
public class MessagesTabTest extends AppCase {

	@Test
	public void newUsers() {
		signIn(BRUNO);
		// Alice's friend list is stored, Chloe in it as not on the app
		host.waitFor("Chloe in Alice's friends", WAIT, () -> ConnectedSqliteHelper.instance(host.app).querySnsUserRSModelByUid(CHLOE) != null);
		server.signUp(CHLOE);
		host.waitFor("Chloe noted as new", WAIT, () -> !ConnectedSqliteHelper.instance(host.app).queryInitNewUserRS(1).isEmpty());
		tap(R.id.main_bottom_msg);
		assertEquals("Messages", title());
		pick("Chloe Martin");
		open(ComplexConditionFriendInfoActivity.class);
		waitText("Chloe Martin");
	}
}
