/*
 * Drives a group's info screen end to end against the stub server. Alice signs in, adds both
 * friends, creates a group with them and sends one message, so that the server's chat id can be
 * found by that message's text. Each change made on the info screen (mute, pin, removing Chloe, a
 * new picture, leaving) is then checked by polling either the server's chat record or the local
 * session row, because these changes land asynchronously.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.caldelix.uni.R;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.activity.ChatGroupInfoActivity;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.CropImageActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;

/** A group's info: members, mute, pin, removing a member, a new group picture, leaving. */
public class GroupInfoTest extends AppCase {

	@Test
	public void groupInfo() throws Exception {
		signIn();
		addContacts("Bruno Costa", "Chloe Martin");
		ChatsActivity chat = newChat("Bruno Costa", "Chloe Martin");
		type(chat, "group hello");
		tap(R.id.chats_action_send);
		String id = chatWith("group hello");
		tap(R.id.title_right_btn);
		ChatGroupInfoActivity info = open(ChatGroupInfoActivity.class);
		waitText("Chloe Martin");
		// mute
		toggle(R.id.chat_group_info_shield_switch);
		// Mute is stored on the server, as the "i" flag of Alice's member record.
		host.waitFor("muted on the server", WAIT, () -> member(id, ALICE).get("i").getAsBoolean());
		// pin
		toggle(R.id.chat_group_info_top_switch);
		// Pinning is checked locally: the session id comes from the chat screen's intent, and the
		// test polls that session row's stick column.
		String session = chat.getIntent().getStringExtra("session_id");
		host.waitFor("pinned", WAIT, () -> ConnectedSqliteHelper.instance(host.app).querySessionRSBySessionId(session).stick == 1);
		// remove Chloe
		rowOfMember("Chloe Martin").performLongClick();
		host.step();
		SignIn.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		// A removed member keeps a record on the server, with "v" set to 1.
		host.waitFor("Chloe removed", WAIT, () -> member(id, CHLOE).get("v").getAsInt() == 1);
		// the unnamed group's name lists the members left
		TextView name = (TextView) info.findViewById(R.id.chat_group_info_name);
		host.waitFor("the name without Chloe", WAIT, () -> name.getText().toString().contains("Bruno Costa")
				&& !name.getText().toString().contains("Chloe Martin"));
		// a new picture from the gallery, cropped
		File picked = new File(info.getCacheDir(), "picked.png");
		// A blank 300×300 PNG in the cache dir stands for the image picked from the gallery.
		try (FileOutputStream out = new FileOutputStream(picked)) {
			android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		tap(R.id.chat_group_info_profile);
		// Answers the gallery pick intent as though an image had been chosen, which leads to the
		// crop screen.
		shadowOf(info).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		open(CropImageActivity.class);
		tap(R.id.view_image_preview_confirm);
		open(ChatGroupInfoActivity.class);
		host.waitFor("the group picture on the server", WAIT, () -> server.chat(id).get("avatar").getAsString().length() > 0);
		// The avatar value is the key of the uploaded blob in "chat-images".
		assertNotNull(server.blob("chat-images", server.chat(id).get("avatar").getAsString()));
		// leave
		tap(R.id.chat_group_info_exit);
		open(MainActivity.class);
		host.waitFor("Alice gone from the group", WAIT, () -> member(id, ALICE).get("v").getAsInt() == 1);
		host.waitFor("the session gone", WAIT, () -> !shows("group hello"));
		// Leaving marks only Alice as gone; Bruno's record keeps "v" at 0.
		assertEquals(0, member(id, BRUNO).get("v").getAsInt());
	}

	android.view.View rowOfMember(String name) {
		// Walks up from the name to the first ancestor holding an account button; the name must be
		// shown inside a member row.
		android.view.View v = SignIn.text(root(), name);
		while (v.findViewById(R.id.chat_info_account_btn) == null) {
			v = (android.view.View) v.getParent();
		}
		return v.findViewById(R.id.chat_info_account_btn);
	}
}
