package com.caldelix.uni.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caldelix.stub.StubServer;
import com.caldelix.uni.Host;
import com.caldelix.uni.SignIn;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.TokenModel;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * When the app signs in again (here after a reconnect) it takes its accounts' tokens from the server, so
 * an account bound to Alice on another device gets its token on this one (the table the login screens read).
 */
@RunWith(RobolectricTestRunner.class)
public class TokenSyncTest {
	static StubServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@Test
	public void tokensComeFromTheServer() throws Exception {
		Host host = new Host();
		host.launch();
		SignIn.as(host, 'f', "Alice Moreau");
		server.signUp("f:1001", "t:2001");
		Ui.missHeartbeat(host, server, "f:1001");
		host.waitFor("the other device's token", Ui.WAIT, () -> tokens(host).containsKey("2001"));
		TokenModel t = tokens(host).get("2001");
		assertEquals("t", t.platform);
		assertTrue(server.accepts("t:2001", t.tokenT, t.tokenO, t.tokenS));
		assertEquals(TokenModel.FLAG_VALID, t.valid);
		assertNotNull(tokens(host).get("1001"));
	}

	private static Map<String, TokenModel> tokens(Host host) {
		return ConnectedSqliteHelper.instance(host.app).queryAllTokenToHashMap(ConnectedContentProvider.query(host.app, "serach/token"));
	}
}
