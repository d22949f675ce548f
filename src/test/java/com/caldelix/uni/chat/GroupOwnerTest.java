/*
 * Hands a group's ownership from Alice to Bruno through the owner screen. After creating a group
 * and sending one message to learn its server id, the test checks that the owner-change control is
 * shown to Alice, picks Bruno and confirms. It then polls the server's owner field, Chloe's unread
 * notices for Bruno's id, and Alice's info screen until the owner-only controls are hidden.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatGroupInfoActivity;
import com.caldelix.uni.activity.ChatGroupOwnerActivity;
import com.caldelix.uni.activity.ChatsActivity;

/** The owner hands the group to Bruno; the server and the members know, and Alice's screen loses the owner's rights. */
public class GroupOwnerTest extends AppCase {

	@Test
	public void transferOwnership() {
		signIn();
		addContacts("Bruno Costa", "Chloe Martin");
		ChatsActivity chat = newChat("Bruno Costa", "Chloe Martin");
		type(chat, "over to you");
		tap(R.id.chats_action_send);
		String id = chatWith("over to you");
		tap(R.id.title_right_btn);
		ChatGroupInfoActivity info = open(ChatGroupInfoActivity.class);
		waitText("Chloe Martin");
		// Before the hand-over Alice is the owner, so the owner-change control is visible.
		assertTrue(shown(info.findViewById(R.id.chat_group_info_owner_change)));
		tap(R.id.chat_group_info_owner_change);
		open(ChatGroupOwnerActivity.class);
		// A list row is picked through the list's item click, as a tap on it would be.
		pick("Bruno Costa");
		tap(R.id.title_right_btn);
		open(ChatGroupInfoActivity.class);
		host.waitFor("Bruno the owner", WAIT, () -> BRUNO.equals(server.chat(id).get("owner").getAsString()));
		host.waitFor("Chloe told", WAIT, () -> server.unread(CHLOE).toString().contains(BRUNO));
		// Polled, because the screen drops the owner's controls only once the change comes back.
		host.waitFor("the owner's rights gone", WAIT, () -> !shown(host.top().findViewById(R.id.chat_group_info_owner_change)));
		assertFalse(shown(host.top().findViewById(R.id.group_notice_edit_btn)));
	}
}
