package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatsActivity;

/** A new chat from the friend chooser: a group of two contacts, made on the server with the first message. */
public class NewChatTest extends AppCase {

	@Test
	public void newGroup() {
		signIn();
		addContacts("Bruno Costa", "Chloe Martin");
		ChatsActivity chat = newChat("Bruno Costa", "Chloe Martin");
		type(chat, "hello both");
		tap(R.id.chats_action_send);
		JsonObject group = server.chat(chatWith("hello both"));
		assertEquals(1, group.get("type").getAsInt());
		assertEquals(ALICE, group.get("owner").getAsString());
		assertEquals(3, group.getAsJsonArray("members").size());
		// the others hear it
		host.waitFor("in Bruno's queue", WAIT, () -> server.unread(BRUNO).contains("hello both"));
		host.waitFor("in Chloe's queue", WAIT, () -> server.unread(CHLOE).contains("hello both"));
	}
}
