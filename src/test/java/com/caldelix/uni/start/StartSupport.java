package com.caldelix.uni.start;

import android.database.Cursor;
import android.net.Uri;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.caldelix.uni.Host;

/**
 * What the start and account tests share: the app's System.exit calls caught (each would
 * end the app's process; here it ends only the call it is made in), and reads of the app's store.
 */
final class StartSupport {
	static final long WAIT = 20000;
	/** How many times the app called System.exit. */
	static final AtomicInteger exits = new AtomicInteger();

	/** Thrown where the app calls System.exit. */
	static final class Exit extends SecurityException {
		private static final long serialVersionUID = 1L;
	}

	/** From now on a System.exit called by the app's code counts and throws Exit instead of ending the JVM. */
	static void catchExits() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				StackTraceElement[] stack = Thread.currentThread().getStackTrace();
				for (int i = 0; i + 1 < stack.length; i++) {
					if (stack[i].getClassName().equals("java.lang.System") && stack[i].getMethodName().equals("exit")
							&& stack[i + 1].getClassName().startsWith("com.caldelix.uni.")) {
						exits.incrementAndGet();
						throw new Exit();
					}
				}
			}
		});
	}

	/** Host.waitFor that goes on past the app's System.exit calls. */
	static void waitFor(Host host, String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + WAIT;
		while (true) {
			try {
				host.waitFor(what, Math.max(1, end - System.currentTimeMillis()), done);
				return;
			} catch (Exit e) {
				// the call that exited is over; what the app sent before it goes on
			} catch (RuntimeException e) {
				// on a phone the process is gone once the app exits: what its other threads were
				// still doing when one of them exited doesn't count
				Host.sleep(300);
				if (exits.get() == 0) {
					throw e;
				}
			}
		}
	}

	/** The app's stored token of a platform uid (without the "p:"): {access, open id, secret, valid}, or null. */
	static String[] token(Host host, String uid) {
		Cursor c = host.app.getContentResolver().query(Uri.parse("content://com.caldelix.uni.client/serach/token"), null,
				null, null, null);
		String[] token = null;
		while (c.moveToNext()) {
			if (uid.equals(c.getString(c.getColumnIndex("user_id")))) {
				token = new String[] { c.getString(c.getColumnIndex("token_t")), c.getString(c.getColumnIndex("token_o")),
						c.getString(c.getColumnIndex("token_s")), String.valueOf(c.getInt(c.getColumnIndex("valid")) == 0) };
			}
		}
		c.close();
		return token;
	}

	/** Whether that stored token is valid; null when none is stored. */
	static Boolean tokenValid(Host host, String uid) {
		String[] t = token(host, uid);
		return t == null ? null : Boolean.valueOf(t[3]);
	}

	/** The rows the app's provider gives for a path, e.g. "my_sns_user". */
	static int rows(Host host, String path) {
		Cursor c = host.app.getContentResolver().query(Uri.parse("content://com.caldelix.uni.client/" + path), null, null,
				null, null);
		int n = c == null ? 0 : c.getCount();
		if (c != null) {
			c.close();
		}
		return n;
	}
}
