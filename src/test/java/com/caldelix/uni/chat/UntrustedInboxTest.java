package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.NoneTrustAiteActivity;

/** Messages from strangers wait in their own inbox: open one, trust one, delete one. */
public class UntrustedInboxTest extends AppCase {
	static final String DAVID = "f:1004", ELENA = "f:1005";

	@Test
	public void untrustedInbox() {
		MainActivity main = signIn(BRUNO, DAVID, ELENA);
		String chat = server.sendMessage(DAVID, ALICE, "hi from david");
		server.sendMessage(ELENA, ALICE, "hi from elena");
		tap(main.getString(R.string.none_trust_chats_title));
		open(NoneTrustAiteActivity.class);
		waitText("David Okafor");
		waitText("Elena Petrova");
		// open David's chat
		SignIn.click(row("David Okafor").findViewById(R.id.sliding_item_view_top));
		open(ChatsActivity.class);
		waitText("hi from david");
		host.back();
		open(NoneTrustAiteActivity.class);
		// trust David: the server hears Alice agrees to his chat, and it leaves the inbox
		swipe("David Okafor");
		SignIn.click(row("David Okafor").findViewById(R.id.main_aite_dialog_top));
		host.waitFor("David trusted", WAIT, () -> !shows("David Okafor"));
		assertTrue(member(chat, ALICE).get("a").getAsBoolean());
		// delete Elena's
		swipe("Elena Petrova");
		SignIn.click(row("Elena Petrova").findViewById(R.id.main_aite_dialog_del));
		host.waitFor("Elena's session gone", WAIT, () -> !shows("Elena Petrova"));
		host.back();
		open(MainActivity.class);
		waitText("hi from david");
		host.waitFor("no strangers left", WAIT, () -> !shows(main.getString(R.string.none_trust_chats_title)));
	}
}
