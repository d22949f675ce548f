package com.caldelix.uni.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;

import com.caldelix.uni.activity.MainActivity;

/** A message pushed live is stored and shown; with the app left, its notice is a notification whose tap opens the chats. */
public class IncomingTest extends AppCase {

	@Test
	public void incoming() throws Exception {
		signIn();
		server.sendMessage(BRUNO, ALICE, "while here");
		waitText("while here");
		// Alice leaves the app: the next message comes as a notification
		host.back();
		host.waitFor("the app left", WAIT, () -> host.top() == null);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		server.sendMessage(CHLOE, ALICE, "while away");
		host.waitFor("the notification", WAIT, () -> shadowOf(nm).getAllNotifications().size() > 0);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(String.valueOf(shadowOf(n).getContentText()), String.valueOf(shadowOf(n).getContentText()).contains("Chloe Martin:while away"));
		n.contentIntent.send();
		open(MainActivity.class);
		waitText("while away");
	}
}
