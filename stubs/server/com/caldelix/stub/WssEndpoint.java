// Replacement server (stubs/, see README "Replacement server"): the app server's WebSocket endpoint (wss).
package com.caldelix.stub;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * The app server's WebSocket endpoint over TLS (wss) at one path. Each text frame is
 * one request for {@link Protocol}; every connection gets the heartbeat frame "1" every 30 s.
 */
final class WssEndpoint extends WebSocketServer {
	static final int HEARTBEAT_SECONDS = 30;

	private final String path;
	private final Protocol protocol;
	private final CountDownLatch started = new CountDownLatch(1);
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "stub-wss-timer");
		t.setDaemon(true);
		return t;
	});
	private volatile Exception failure;

	WssEndpoint(int port, String path, SSLContext ssl, Protocol protocol) {
		super(new InetSocketAddress(port));
		this.path = path;
		this.protocol = protocol;
		setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
		setReuseAddr(true);
		setDaemon(true);
	}

	/** Starts and waits until the port is bound. */
	void open() throws Exception {
		start();
		if (!started.await(20, TimeUnit.SECONDS) || failure != null) {
			throw new IllegalStateException("wss endpoint did not start on port " + getPort(), failure);
		}
		timer.scheduleAtFixedRate(() -> {
			for (WebSocket c : getConnections()) {
				if (c.isOpen()) {
					c.send("1");
				}
			}
		}, HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
		// A reply that a worker thread queues can stay unsent while the selector waits for the next
		// frame in (Java-WebSocket's selector can lose the write interest that the send sets): ask
		// again for every connection that still holds unsent data.
		timer.scheduleWithFixedDelay(() -> {
			for (WebSocket c : getConnections()) {
				if (c.hasBufferedData()) {
					onWriteDemand(c);
				}
			}
		}, 100, 100, TimeUnit.MILLISECONDS);
	}

	void close() throws InterruptedException {
		timer.shutdownNow();
		stop(1000);
	}

	@Override
	public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
			throws InvalidDataException {
		String p = request.getResourceDescriptor();
		if (!p.split("\\?")[0].equals(path)) {
			throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no endpoint at " + p);
		}
		return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		Session s = new Session(conn);
		conn.setAttachment(s);
		protocol.opened(s);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Session s = conn.getAttachment();
		if (s != null) {
			protocol.closed(s);
		}
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		protocol.handle(conn.getAttachment(), message);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			failure = ex;
			started.countDown();
		}
		StubServer.log("wss error: " + ex);
	}

	@Override
	public void onStart() {
		started.countDown();
	}
}
