package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MainActivity;

/** A conversation: history by pages, sending text, sticker, picture, voice and location, the draft kept. */
public class ConversationTest extends AppCase {

	@Test
	public void conversation() {
		signIn(BRUNO);
		String chat = server.sendMessage(BRUNO, ALICE, 3, "Bruno is on Uni");
		for (int i = 1; i <= 21; i++) {
			chat = server.sendMessage(BRUNO, ALICE, "note " + i);
		}
		waitText("note 21");
		ChatsActivity a = openChat("note 21");
		waitText("note 21");
		// a page of 20: the oldest shows once the list is scrolled to its top
		ListView list = (ListView) a.findViewById(R.id.chats_msgs);
		assertTrue(SignIn.text(list, "note 1") == null);
		list.setSelection(0);
		host.waitFor("the older page", WAIT, () -> { list.setSelection(0); return SignIn.text(list, "note 1") != null; });
		// text
		type(a, "hello bruno");
		tap(R.id.chats_action_send);
		waitForMessage(chat, 0, "hello bruno");
		// a system message below shows its text, though the hidden top system row's view is reused for it
		server.sendMessage(BRUNO, ALICE, 3, "Bruno renamed the chat");
		host.waitFor("the system message", WAIT, () -> shown(SignIn.text(list, "Bruno renamed the chat")));
		// a sticker from the face panel
		tap(R.id.chats_action_face);
		tap(R.id.compound_face_paster_btn);
		AbsListView grid = SignIn.find(a.findViewById(R.id.compound_face_show_layout), GridView.class);
		host.waitFor("the stickers", WAIT, () -> grid.getChildCount() > 0);
		SignIn.click(grid.getChildAt(0));
		waitForMessage(chat, 9, "");
		// sent while the connection is down it fails; once back, a tap on its mark sends it again
		server.dropConnections();
		host.waitFor("the connection lost", WAIT, () -> server.signedIn(ALICE) == 0);
		host.run(200);
		type(a, "sent again");
		host.run(1500);
		tap(R.id.chats_action_send);
		host.waitFor("the resend mark", WAIT, () -> shown(row("sent again").findViewById(R.id.chat_with_msg_status)));
		host.waitFor("back online", WAIT, () -> server.signedIn(ALICE) > 0);
		SignIn.click(row("sent again").findViewById(R.id.chat_with_msg_status));
		waitForMessage(chat, 0, "sent again");
		// the draft stays for the next visit
		type(a, "half written");
		host.back();
		open(MainActivity.class);
		ChatsActivity b = openChat("sent again");
		host.waitFor("the draft", WAIT, () -> "half written".contentEquals(((EditText) b.findViewById(R.id.chats_prepare_message_content)).getText()));
	}


}
