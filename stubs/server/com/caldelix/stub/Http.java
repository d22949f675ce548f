// Replacement server (stubs/, see README "Replacement server"): a small HTTP server for the plain-HTTP side.
package com.caldelix.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * A small HTTP/1.1 server (keep-alive, Content-Length or chunked bodies, Expect:
 * 100-continue). The JDK's server rewrites header names ("ETag" goes out as "Etag"), and the AWS SDK reads
 * "ETag" by exact name, so this one sends names as given.
 */
final class Http {

	static final class Request {
		String method, path, rawQuery;
		/** Header names in lower case. */
		final Map<String, String> headers = new HashMap<>();
		byte[] body;

		Map<String, String> query() {
			return form(rawQuery);
		}

		String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}
	}

	static final class Response {
		final int status;
		final Map<String, String> headers = new LinkedHashMap<>();
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.body = body;
			headers.put("Content-Type", type);
		}

		Response(int status, String type, String text) {
			this(status, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private final ServerSocket socket;
	private final Function<Request, Response> handler;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-http");
		t.setDaemon(true);
		return t;
	});

	Http(int port, Function<Request, Response> handler) throws IOException {
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(port));
		this.handler = handler;
	}

	void open() {
		pool.execute(() -> {
			while (!socket.isClosed()) {
				try {
					Socket s = socket.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}

	private void serve(Socket s) {
		try (s) {
			s.setSoTimeout(120_000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				String line = line(in);
				if (line == null || line.isEmpty()) {
					return;
				}
				Request q = new Request();
				String[] parts = line.split(" ");
				q.method = parts[0];
				String target = parts.length > 1 ? parts[1] : "/";
				int qm = target.indexOf('?');
				q.path = decodePath(qm < 0 ? target : target.substring(0, qm));
				q.rawQuery = qm < 0 ? null : target.substring(qm + 1);
				for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
					int colon = h.indexOf(':');
					if (colon > 0) {
						q.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
					}
				}
				// 100 Continue is sent for any Expect: 100-continue before the handler runs, so
				// the client always sends its body. HTTP/1.1 also lets a server answer with a
				// final error status at this point instead.
				if ("100-continue".equalsIgnoreCase(q.header("Expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				q.body = body(in, q);
				Response r;
				try {
					r = handler.apply(q);
				} catch (RuntimeException e) {
					StubServer.log("http " + q.method + " " + q.path + ": " + e);
					r = new Response(500, "text/plain", String.valueOf(e));
				}
				// Every status below 400 gets the reason phrase "OK" and every other status gets
				// "Error". HTTP/1.1 normally sends the phrase that belongs to the code, such as
				// "Not Found" for 404.
				StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status).append(r.status < 400 ? " OK" : " Error").append("\r\n");
				for (Map.Entry<String, String> e : r.headers.entrySet()) {
					head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
				}
				head.append("Content-Length: ").append(r.body.length).append("\r\n\r\n");
				out.write(head.toString().getBytes(StandardCharsets.UTF_8));
				if (!q.method.equals("HEAD")) {
					out.write(r.body);
				}
				out.flush();
				if ("close".equalsIgnoreCase(q.header("Connection"))) {
					return;
				}
			}
		} catch (SocketException e) {
			// the client went away
		} catch (IOException e) {
			StubServer.log("http: " + e);
		}
	}

	private static byte[] body(InputStream in, Request q) throws IOException {
		if ("chunked".equalsIgnoreCase(q.header("Transfer-Encoding"))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
					size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
				out.write(in.readNBytes(size));
				line(in);
			}
			// Chunked trailers are read and dropped, so a trailer field never reaches the handler.
			// HTTP/1.1 lets a server merge trailer fields into the request's headers.
			for (String trailer = line(in); trailer != null && !trailer.isEmpty(); trailer = line(in)) {
				// trailers are not used
			}
			return out.toByteArray();
		}
		String length = q.header("Content-Length");
		return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
	}

	/** One CRLF-ended line, or null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}

	/** Percent-decodes a path ("+" stays "+"). */
	private static String decodePath(String raw) {
		return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	static Map<String, String> form(String raw) {
		Map<String, String> out = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return out;
	}
}
