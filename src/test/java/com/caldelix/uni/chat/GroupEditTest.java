package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatGroupAnnouncementActivity;
import com.caldelix.uni.activity.ChatGroupInfoActivity;
import com.caldelix.uni.activity.ChatGroupNameActivity;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.MainActivity;

/** The owner renames the group and sets its notice, the members hear it; a rename by Bruno reaches Alice. */
public class GroupEditTest extends AppCase {

	@Test
	public void renameAndNotice() {
		signIn();
		addContacts("Bruno Costa", "Chloe Martin");
		ChatsActivity chat = newChat("Bruno Costa", "Chloe Martin");
		type(chat, "plans?");
		tap(R.id.chats_action_send);
		String id = chatWith("plans?");
		tap(R.id.title_right_btn);
		open(ChatGroupInfoActivity.class);
		waitText("Chloe Martin");
		// rename
		tap(R.id.chat_group_info_name_btn);
		ChatGroupNameActivity name = open(ChatGroupNameActivity.class);
		EditText field = (EditText) name.findViewById(R.id.chat_group_name_content);
		// a name past the limit of 10 does not land: the field and its count keep the one before
		field.setText("Weekend ab");
		field.setText("Weekend abc");
		assertEquals("Weekend ab", field.getText().toString());
		assertEquals("10/10", ((TextView) name.findViewById(R.id.invite_content_count)).getText().toString());
		field.setText("Weekend");
		tap(R.id.title_right_btn);
		open(ChatGroupInfoActivity.class);
		waitText("Weekend");
		assertEquals("Weekend", server.chat(id).get("name").getAsString());
		host.waitFor("Chloe told of the name", WAIT, () -> server.unread(CHLOE).toString().contains("Weekend"));
		// notice
		tap(R.id.chat_group_info_announcement_layout);
		ChatGroupAnnouncementActivity notice = open(ChatGroupAnnouncementActivity.class);
		((EditText) notice.findViewById(R.id.chat_group_announcement_content)).setText("Saturday at ten");
		tap(R.id.title_right_btn);
		open(ChatGroupInfoActivity.class);
		waitText("Saturday at ten");
		assertEquals("Saturday at ten", server.chat(id).get("notice").getAsString());
		host.waitFor("Bruno told of the notice", WAIT, () -> server.unread(BRUNO).toString().contains("Saturday at ten"));
		// Bruno renames it: Alice's chat tells her, and her chats list and the chat show the new name
		host.back();
		open(ChatsActivity.class);
		waitText("Weekend");
		server.chatAs(BRUNO, "update", BRUNO, "name", "Picnic", id);
		waitText("Bruno Costa changed the group name to Picnic");
		host.back();
		open(MainActivity.class);
		openChat("Picnic");
		host.waitFor("the new name in the title", WAIT, () -> "Picnic".equals(title()));
	}
}
