package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Test;

import com.caldelix.uni.Host;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.FriendsChooseAddMembersActivity;
import com.caldelix.uni.cache.NativeDBHelper;

/**
 * The legacy add-members screen, opened on the chat with Zhao that the legacy poller stored, lists Liu's friends
 * from the legacy API and makes a group with the one he picks. Nothing in the app stores his own legacy account
 * (ISSMyAccount) or starts the screen, so the test stores the account as the legacy sign-in did and starts it by intent.
 */
public class LegacyAddMembersTest extends AppCase {
	static final String LIU = "q:6201", ZHAO = "q:6202", HUANG = "q:6203";

	@Test
	public void makesAGroupWithThePickedFriend() {
		server.signUp(ZHAO);
		server.signUp(HUANG);
		host = new Host();
		host.launch();
		SignIn.as(host, 'q', "Liu Yang");
		NativeDBHelper db = NativeDBHelper.GetInstance(host.app, "iss.db");
		db.insertPurelyISSMyAccount(SignIn.legacyAccount(LIU, "Liu Yang"));
		String point = server.sendMessage(ZHAO, LIU, "hello");
		host.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		host.waitFor("the legacy chat with Zhao", WAIT, () -> !db.getISSSessionByChatId(point).isEmpty());

		host.app.startActivity(new Intent(host.app, FriendsChooseAddMembersActivity.class)
				.putExtra("session_id", db.getISSSessionByChatId(point).get(0).getSvrId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		open(FriendsChooseAddMembersActivity.class);
		tap("Huang Jing");
		// the pick joins the strip with his picture (the loader's stand-in until it comes) before the choose entry
		AdapterView<?> picked = (AdapterView<?>) host.top().findViewById(R.id.friend_choose_accounts_choosed_list);
		host.waitFor("Huang in the strip", WAIT, () -> picked.getChildCount() == 2);
		assertNotNull(((ImageView) picked.getChildAt(0)).getDrawable());
		tap(R.id.friend_choose_confirm);
		open(ChatsActivity.class);
		JsonObject group = server.chat(server.chats(HUANG).get(0));
		assertEquals(1, group.get("type").getAsInt());
		assertEquals(LIU, group.get("owner").getAsString());
		assertEquals(0, member(group.get("id").getAsString(), HUANG).get("v").getAsInt());
	}
}
