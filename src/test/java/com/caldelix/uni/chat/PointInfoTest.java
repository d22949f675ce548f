/*
 * Works in two stages on one signed-in session. First DAVID, who is reached only through Bruno,
 * writes first. The test walks from the untrusted inbox into his chat and its info screen, and
 * checks for a '{' at each step. Then Bruno's chat is opened, pinned and checked in the local
 * session table. His profile is opened from his member button, and the members row's last cell
 * adds Chloe. The server must then hold a three-member group once a message is sent.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatPointInfoActivity;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.FriendsChooseActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.NoneTrustAiteActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;

/** A one-to-one chat's info: the router of a friend of a friend's chat, the partner, pin, the partner's profile, and "+" making it a group. */
public class PointInfoTest extends AppCase {
	static final String DAVID = "f:1004";

	@Test
	public void pointInfo() {
		MainActivity main = signIn(BRUNO, CHLOE, DAVID);
		// David, reached through Bruno, writes first: the chat's info names Bruno as its router,
		// and what tells the app so shows nowhere as raw text
		server.sendMessage(DAVID, ALICE, "hi, I know Bruno");
		tap(main.getString(R.string.none_trust_chats_title));
		open(NoneTrustAiteActivity.class);
		// host.screen() is also the assertion message, so a failure prints everything that was
		// shown.
		assertFalse(host.screen(), host.screen().contains("{"));
		openChat("David Okafor");
		waitText("hi, I know Bruno");
		assertFalse(host.screen(), host.screen().contains("{"));
		tap(R.id.title_right_btn);
		ChatPointInfoActivity routed = open(ChatPointInfoActivity.class);
		host.waitFor("the router row", WAIT, () -> shown(routed.findViewById(R.id.chat_personal_info_router_layout)));
		assertEquals("Bruno Costa", ((TextView) routed.findViewById(R.id.chat_personal_info_router_name)).getText().toString());
		// Three backs leave the info screen, David's chat and the untrusted inbox, which returns
		// to the main screen.
		host.back();
		host.back();
		host.back();
		open(MainActivity.class);
		assertFalse(host.screen(), host.screen().contains("{"));

		addContacts("Chloe Martin");
		server.sendMessage(BRUNO, ALICE, "just us");
		ChatsActivity chat = openChat("just us");
		waitText("Bruno Costa");
		tap(R.id.title_right_btn);
		ChatPointInfoActivity info = open(ChatPointInfoActivity.class);
		waitText("Bruno Costa");
		// pin
		toggle(R.id.chat_personal_info_switch);
		// The session id comes from the intent that opened the chat. Once the pin is saved, the
		// local record's stick field reads 1.
		String session = chat.getIntent().getStringExtra("session_id");
		host.waitFor("pinned", WAIT, () -> ConnectedSqliteHelper.instance(host.app).querySessionRSBySessionId(session).stick == 1);
		// the partner's profile
		SignIn.click(memberButton("Bruno Costa"));
		open(ComplexConditionFriendInfoActivity.class);
		host.back();
		open(ChatPointInfoActivity.class);
		// "+": a group with Chloe too
		SignIn.click(lastProfile(info));
		open(FriendsChooseActivity.class);
		tap("Chloe Martin");
		tap(R.id.friend_choose_confirm);
		ChatsActivity group = host.waitForActivity(ChatsActivity.class, WAIT);
		host.waitFor("the group's title", WAIT, () -> title().contains("Chloe Martin"));
		loaded(group);
		type(group, "now three");
		tap(R.id.chats_action_send);
		JsonObject c = server.chat(chatWith("now three"));
		assertEquals(1, c.get("type").getAsInt());
		assertEquals(3, c.getAsJsonArray("members").size());
	}

	/**
	 * Climbs from the view showing the name through its parents until one contains the account
	 * button, then returns that button. It relies on such an ancestor existing for the name given.
	 */
	android.view.View memberButton(String name) {
		android.view.View v = SignIn.text(root(), name);
		while (v.findViewById(R.id.chat_info_account_btn) == null) {
			v = (android.view.View) v.getParent();
		}
		return v.findViewById(R.id.chat_info_account_btn);
	}

	/** The "add" cell: the members row's last one. */
	static android.view.View lastProfile(ChatPointInfoActivity info) {
		// The last child of the members row is taken as the add cell, and its profile image is the
		// view that gets clicked.
		android.view.ViewGroup row = (android.view.ViewGroup) info.findViewById(R.id.chat_personal_info_members_layout);
		return row.getChildAt(row.getChildCount() - 1).findViewById(R.id.profile_img);
	}
}
