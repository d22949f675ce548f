/*
 * Signs in, has BRUNO send ALICE a message through the stub server and waits for it on screen,
 * then sends the unlock broadcast and polls iss.db until a session, then a message, appear there.
 */
package com.caldelix.uni.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSSessionModel;

/** The legacy HTTP poller, started when the phone is unlocked, stores Bruno's message in the old database. */
public class LegacyPollerTest extends AppCase {

	@Test
	public void polls() {
		signIn();
		server.sendMessage(BRUNO, ALICE, "by the old road");
		waitText("by the old road");
		host.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		NativeDBHelper db = NativeDBHelper.GetInstance(host.app, "iss.db");
		host.waitFor("the legacy session", WAIT, () -> !db.getAllISSSession().isEmpty());
		ISSSessionModel session = db.getAllISSSession().get(0);
		// This wait can only start once the session wait above has passed, because it needs that
		// session's server id.
		host.waitFor("the legacy message", WAIT, () -> !db.getAllISSMessage(session.getSvrId()).isEmpty());
		List<ISSMessageModel> msgs = db.getAllISSMessage(session.getSvrId());
		assertEquals("by the old road", msgs.get(0).getContent());
		assertEquals(BRUNO, msgs.get(0).getSender());
	}
}
