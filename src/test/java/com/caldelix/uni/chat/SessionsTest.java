package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MainActivity;

/** The chats tab lists the sessions with their unread total; pin, delete, open. */
public class SessionsTest extends AppCase {

	@Test
	public void chatsTab() {
		MainActivity main = signIn();
		server.sendMessage(BRUNO, ALICE, "from bruno");
		waitText("from bruno");
		server.sendMessage(CHLOE, ALICE, "from chloe");
		waitText("from chloe");
		// the unread total in the sliding menu, the newest session first
		TextView total = (TextView) main.findViewById(R.id.main_aite).findViewById(R.id.tab_item_flag);
		host.waitFor("two unread", WAIT, () -> "2".contentEquals(total.getText()));
		ListView list = (ListView) row("from bruno").getParent();
		assertEquals(0, list.indexOfChild(row("from chloe")));
		// pin Bruno's session: it comes first
		swipe("from bruno");
		SignIn.click(row("from bruno").findViewById(R.id.main_aite_dialog_top));
		host.waitFor("Bruno pinned first", WAIT, () -> list.indexOfChild(row("from bruno")) == 0);
		// delete Chloe's session
		swipe("from chloe");
		SignIn.click(row("from chloe").findViewById(R.id.main_aite_dialog_del));
		host.waitFor("Chloe's session gone", WAIT, () -> !shows("from chloe"));
		host.run(1500);
		// open Bruno's chat: its message shows, and it is read
		SignIn.click(row("from bruno").findViewById(R.id.sliding_item_view_top));
		open(ChatsActivity.class);
		waitText("from bruno");
		assertTrue(shows("Bruno Costa"));
		host.back();
		open(MainActivity.class);
		host.waitFor("nothing unread", WAIT, () -> !shown(total));
		assertFalse(shows("from chloe"));
	}
}
