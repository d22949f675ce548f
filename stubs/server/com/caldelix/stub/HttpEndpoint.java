// Replacement server (stubs/, see README "Replacement server"): the sign-in services, Google geocoding, Amazon S3 and UpYun.
package com.caldelix.stub;

import com.caldelix.stub.State.SnsUser;
import com.caldelix.stub.State.Token;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The plain-HTTP side of the app's servers on one port. It stands in for the sign-in
 * services (/oauth/{p}/authorize, /token, /code, /user), Google's reverse geocoding (/geocode), the app's legacy
 * HTTP API (/api/{call}, see {@link LegacyApi}), UpYun (/upyun/{bucket}/{path}) and Amazon S3 (path-style
 * /{bucket}/{key}, which also serves the users' avatars and the APK).
 */
final class HttpEndpoint {
	private final State st;
	private final LegacyApi api;
	private final Http server;

	HttpEndpoint(int port, State st, LegacyApi api) throws IOException {
		this.st = st;
		this.api = api;
		server = new Http(port, this::serve);
	}

	void open() {
		server.open();
	}

	void close() {
		server.close();
	}

	private Http.Response serve(Http.Request q) {
		String[] seg = q.path.split("/", 3);
		String first = seg.length > 1 ? seg[1] : "";
		if (first.equals("oauth") && seg.length == 3) {
			return oauth(q, seg[2]);
		} else if (first.equals("geocode")) {
			return json(200, geocode(q.query().get("latlng")));
		} else if (first.equals("api") && seg.length == 3) {
			synchronized (st) {
				return json(200, api.call(seg[2], Http.form(new String(q.body, StandardCharsets.UTF_8)), q.query()));
			}
		} else if (first.equals("upyun") && seg.length == 3) {
			return blob(q, seg[2].replaceAll("/+", "/"));
		} else if (seg.length == 3) {
			return blob(q, (first + "/" + seg[2]).replaceAll("/+", "/"));
		}
		return new Http.Response(404, "text/plain", "not found");
	}

	private static Http.Response json(int status, JsonObject o) {
		return new Http.Response(status, "application/json", o.toString());
	}

	/** The sign-in stand-in: a page to pick a user, code-for-token exchange, one-time codes by account and user lookup. */
	private Http.Response oauth(Http.Request q, String rest) {
		String[] parts = rest.split("/");
		String platform = parts[0], step = parts.length > 1 ? parts[1] : "";
		Map<String, String> query = q.query();
		Map<String, String> form = q.method.equals("POST") ? Http.form(new String(q.body, StandardCharsets.UTF_8)) : query;
		synchronized (st) {
			if (step.equals("authorize")) {
				String redirect = String.valueOf(query.get("redirect_uri"));
				StringBuilder page = new StringBuilder("<html><body><h1>Sign in</h1><ul>");
				for (SnsUser u : st.users.values()) {
					if (u.platform.equals(platform)) {
						String code = code(u);
						page.append("<li><a href=\"").append(html(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code))
								.append("\">").append(html(u.name)).append("</a></li>");
					}
				}
				return new Http.Response(200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
			} else if (step.equals("token")) {
				String id = st.codes.remove(String.valueOf(form.get("code")));
				SnsUser u = st.user(id);
				if (u == null || !u.platform.equals(platform)) {
					return json(400, Js.obj("error", "invalid_grant"));
				}
				Token t = st.issue(u);
				return json(200, Js.obj("access_token", t.access, "token_secret", t.secret, "open_id", t.openId, "uid", u.uid,
						"name", u.name, "expires_in", 30 * 24 * 3600, "refresh_token", t.refresh,
						"douban_user_id", platform.equals("d") ? u.uid : null));
			} else if (step.equals("code")) {
				String account = String.valueOf(form.get("account"));
				for (SnsUser u : st.users.values()) {
					if (u.platform.equals(platform) && (u.name.equalsIgnoreCase(account) || u.uid.equals(account))) {
						return json(200, Js.obj("code", code(u)));
					}
				}
				return json(404, Js.obj("error", "no such account"));
			} else if (step.equals("user")) {
				SnsUser u = st.user(platform + ":" + query.get("uid"));
				return u == null ? json(404, Js.obj("error", "no such user")) : json(200, Js.obj("name", u.name, "uid", u.uid, "avatar", u.avatar));
			}
		}
		return new Http.Response(404, "text/plain", "not found");
	}

	/** A single-use code naming one user. */
	private String code(SnsUser u) {
		String code = st.random();
		st.codes.put(code, u.id);
		return code;
	}

	/** Reverse geocoding: the nearest known place and the coordinates, as Google's JSON gives them. */
	private JsonObject geocode(String latlng) {
		try {
			String[] ll = latlng.split(",");
			double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
			String nearest = null;
			double best = Double.MAX_VALUE;
			for (JsonElement e : st.places) {
				JsonObject p = e.getAsJsonObject();
				double d = distanceKm(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
				if (d < best) {
					best = d;
					nearest = p.get("n").getAsString();
				}
			}
			// The formatted_address is made from the coordinates and the nearest known place, not
			// a street address as Google's geocoding returns, and no API key is asked for.
			String address = String.format(Locale.ROOT, "%.4f %s, %.4f %s (%d km from %s)", Math.abs(lat), lat < 0 ? "S" : "N",
					Math.abs(lng), lng < 0 ? "W" : "E", Math.round(best), nearest);
			return Js.obj("status", "OK", "results", List.of(Js.obj("formatted_address", address)));
		} catch (RuntimeException e) {
			return Js.obj("status", "INVALID_REQUEST", "results", List.of());
		}
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * The blob store, keyed "bucket/key": PUT (and UpYun's POST) stores the body, GET returns it. A missing
	 * "!thumbnails" / "!albumThumb" variant falls back to the original. S3's signed streaming upload is unwrapped
	 * and answered with the ETag the SDK checks.
	 */
	private Http.Response blob(Http.Request q, String key) {
		if (q.method.equals("PUT") || q.method.equals("POST")) {
			byte[] data = q.body;
			String sha = q.header("x-amz-content-sha256"), encoding = q.header("Content-Encoding");
			// Chunk signatures and the request's Authorization are never verified here; unchunk
			// only drops the signature text, whereas Amazon S3 rejects an upload whose signatures
			// do not match.
			if (sha != null && sha.startsWith("STREAMING-") || encoding != null && encoding.contains("aws-chunked")) {
				data = unchunk(data);
			}
			st.blobs.put(key, data);
			String type = q.header("Content-Type");
			st.blobTypes.put(key, type != null ? type : "application/octet-stream");
			Http.Response r = new Http.Response(200, "text/plain", new byte[0]);
			r.headers.put("ETag", "\"" + md5(data) + "\"");
			return r;
		}
		String found = st.blobs.containsKey(key) ? key : null;
		// The "!thumbnails" and "!albumThumb" keys return the original bytes unscaled, whereas
		// UpYun serves an image processed for that version.
		for (String suffix : new String[] {"!thumbnails", "!albumThumb"}) {
			if (found == null && key.endsWith(suffix) && st.blobs.containsKey(key.substring(0, key.length() - suffix.length()))) {
				found = key.substring(0, key.length() - suffix.length());
			}
		}
		// A DELETE, or any method other than GET, HEAD, PUT or POST, gets a 404 NoSuchKey here and
		// removes nothing, whereas Amazon S3 deletes the object.
		if (found == null || !q.method.equals("GET") && !q.method.equals("HEAD")) {
			return new Http.Response(404, "application/xml", "<Error><Code>NoSuchKey</Code><Key>" + html(key) + "</Key></Error>");
		}
		byte[] data = st.blobs.get(found);
		String type = q.query().get("response-content-type");
		Http.Response r = new Http.Response(200, type != null ? type : st.blobTypes.getOrDefault(found, "application/octet-stream"), data);
		r.headers.put("ETag", "\"" + md5(data) + "\"");
		return r;
	}

	/** The payload of an aws-chunked body: "hex-size;chunk-signature=…\r\n" data "\r\n", up to the 0-size chunk. */
	static byte[] unchunk(byte[] in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < in.length) {
			int eol = i;
			while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
				eol++;
			}
			String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
			int size = Integer.parseInt(header.split(";")[0].trim(), 16);
			if (size == 0) {
				break;
			}
			out.write(in, eol + 2, size);
			i = eol + 2 + size + 2;
		}
		return out.toByteArray();
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
