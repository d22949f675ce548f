package com.caldelix.uni.client.socket.ws;

import android.content.Context;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * The app's WebSocket, over Java-WebSocket. For "wss" the library opens TLS with the JVM's default
 * SSLSocketFactory, so the default trust store decides which servers are trusted. Events go to
 * the Listener on the socket's own threads.
 */
public class WebSocketClient {

	public interface Listener {
		/** the handshake is done */
		void onConnect();

		void onMessage(String message);

		void onMessage(byte[] data);

		/** the server closed the socket, or it could not be opened */
		void onDisconnect(int code, String reason);

		void onError(Exception error);

		void onSended();
	}

	private final Listener mListener;
	private final org.java_websocket.client.WebSocketClient socket;
	/** Set by interrupt: a close asked for here is not reported as a disconnect. */
	private volatile boolean interrupted = false;

	public WebSocketClient(Context context, String scheme, String host, int port, String path, Listener listener) {
		mListener = listener;
		URI uri;
		try {
			uri = new URI(scheme, null, host, port, path, null, null);
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
		socket = new org.java_websocket.client.WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				mListener.onConnect();
			}

			@Override
			public void onMessage(String message) {
				mListener.onMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				mListener.onMessage(data);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				if (!interrupted) {
					mListener.onDisconnect(code, reason);
				}
			}

			@Override
			public void onError(Exception ex) {
				mListener.onError(ex);
			}
		};
	}

	/** Opens the socket on its own thread; onConnect follows the handshake. */
	public void connect() {
		socket.connect();
	}

	public boolean isConnected() {
		return socket.isOpen();
	}

	/** One text frame. */
	public void send(String text) {
		socket.send(text);
		mListener.onSended();
	}

	/** Closes the socket for good. */
	public void interrupt() {
		interrupted = true;
		socket.close();
	}
}
