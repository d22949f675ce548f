/*
 * Runs copy, delete and repost in that order on one chat with Bruno, reaching each action through
 * menu(). Chloe's message comes first so that her conversation exists as a repost target. The chat
 * id the stub server returns for it is kept to check the reposted text at the end.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.ChatsMsgOpDialogActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.activity.RepostChooseActivity;

/** A message's long-press menu copies, deletes, and reposts it to another conversation. */
public class MessageMenuTest extends AppCase {

	@Test
	public void menuAndRepost() {
		signIn();
		String toChloe = server.sendMessage(CHLOE, ALICE, "hi from chloe");
		waitText("hi from chloe");
		server.sendMessage(BRUNO, ALICE, "keep this");
		waitText("keep this");
		server.sendMessage(BRUNO, ALICE, "drop this");
		openChat("drop this");
		waitText("keep this");
		// copy
		menu("keep this");
		tap(R.id.chats_msg_op_dialog_copy);
		open(ChatsActivity.class);
		assertEquals("keep this", ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// delete
		menu("drop this");
		tap(R.id.chats_msg_op_dialog_delete);
		open(ChatsActivity.class);
		// After the delete, the chat is left and opened again and given a second to load. The
		// check then looks at a fresh view of the chat, not only at the list it was removed from.
		host.waitFor("the message gone", WAIT, () -> !shows("drop this"));
		host.back();
		open(MainActivity.class);
		ChatsActivity again = openChat("Bruno Costa");
		host.run(1000);
		assertFalse(shows("drop this"));
		// repost to Chloe's conversation
		menu("keep this");
		tap(R.id.chats_msg_op_dialog_repost);
		open(RepostChooseActivity.class);
		pick("Chloe Martin");
		tap(R.id.title_right_btn);
		// Reposting opens a chat of its own. Comparing it with the reopened Bruno chat tells
		// Chloe's chat apart from the one already shown.
		host.waitFor("Chloe's chat", WAIT, () -> host.top() instanceof ChatsActivity && host.top() != again);
		waitForMessage(toChloe, 0, "keep this");
	}

	/** Long-presses the message showing the text. */
	void menu(String text) {
		waitText(text);
		com.caldelix.uni.SignIn.text(root(), text).performLongClick();
		host.step();
		open(ChatsMsgOpDialogActivity.class);
	}
}
