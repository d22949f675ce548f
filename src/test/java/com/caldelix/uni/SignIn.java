package com.caldelix.uni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.caldelix.uni.activity.LoginActivity;
import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.model.ISSPlatformModel;

/**
 * Signs in as a user would: Connect on a platform's row of the login screen, pick the user on the
 * sign-in page, close the share prompt, Start.
 */
public final class SignIn {

	private static final long WAIT = 20000;

	/** From a fresh install to the main screen, as the user with that name on that platform. */
	public static MainActivity as(Host host, char platform, String name) {
		LoginActivity login = host.waitForActivity(LoginActivity.class, WAIT);
		connect(host, login, platform, name);
		// a first sign-in ends with the prompt to share the app: back out of it
		host.waitFor("the share prompt", WAIT, () -> host.top() != login);
		Activity prompt = host.top();
		host.back();
		host.waitFor("back to the login screen", WAIT, () -> host.top() == login && hasConnected(login));
		click(login, R.id.start_btn);
		return host.waitForActivity(MainActivity.class, WAIT);
	}

	/** Taps Connect on the platform's row and signs in on its page; returns when the login screen is back. */
	public static void connect(Host host, Activity login, char platform, String name) {
		View row = row(login.getWindow().getDecorView(), login.getString(label(platform)));
		click(row.findViewById(R.id.connect_btn));
		host.waitFor("the sign-in page", WAIT, () -> find(host.top().getWindow().getDecorView(), WebView.class) != null);
		Activity page = host.top();
		pick(host, find(page.getWindow().getDecorView(), WebView.class), name);
		host.waitFor("the sign-in screens to close", WAIT, () -> host.top() == login);
	}

	/** Opens the sign-in page the WebView was given and follows the user's link, as a tap would. */
	public static void pick(Host host, WebView web, String name) {
		String url = shadowOf(web).getLastLoadedUrl();
		Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(name) + "</a>").matcher(get(url));
		if (!m.find()) {
			throw new AssertionError(name + " is not on " + url);
		}
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
	}

	public static int label(char platform) {
		switch (platform) {
		case 'f':
			return R.string.info_platform_f;
		case 't':
			return R.string.info_platform_t;
		case 'k':
			return R.string.info_platform_l;
		case 's':
			return R.string.info_platform_s;
		case 'q':
			return R.string.info_platform_q;
		default:
			return R.string.info_platform_v;
		}
	}

	/** Whether the platform's row on the login screen shows its account connected. */
	public static boolean connected(Activity login, char platform) {
		return row(login.getWindow().getDecorView(), login.getString(label(platform))).findViewById(R.id.connected_layout).isShown();
	}

	static boolean hasConnected(Activity a) {
		return visible(a.getWindow().getDecorView(), R.id.connected_layout);
	}

	private static boolean visible(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (visible(g.getChildAt(i), id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The list row (the nearest parent holding a Connect button) that shows the text. */
	public static View row(View root, String text) {
		TextView t = text(root, text);
		if (t == null) {
			throw new AssertionError("no \"" + text + "\" on screen");
		}
		View v = t;
		while (v.getParent() instanceof View) {
			v = (View) v.getParent();
			if (v.findViewById(R.id.connect_btn) != null) {
				return v;
			}
		}
		throw new AssertionError("no row for " + text);
	}

	public static TextView text(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView found = text(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static void click(View v) {
		if (v == null || !v.performClick()) {
			throw new AssertionError("nothing to click: " + v);
		}
	}

	static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(url, e);
		}
	}

	/** A user of stubs/data as the legacy sign-in kept it among its own accounts (ISSMyAccount); not stored yet. */
	public static ISSMyAccountModel legacyAccount(String snsId, String name) {
		ISSMyAccountModel account = new ISSMyAccountModel();
		account.setSvrId(snsId);
		account.setName(name);
		ISSPlatformModel platform = new ISSPlatformModel();
		platform.setType(snsId.substring(0, 1));
		account.setPlatform(platform);
		return account;
	}
}
