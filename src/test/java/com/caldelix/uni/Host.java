package com.caldelix.uni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part under Robolectric, as Android would: started services reach onStartCommand,
 * started activities are built and stacked (results go back to their caller), due alarms fire, and
 * the main looper runs with its clock kept in step with real time while the socket threads work.
 */
public class Host {

	/** An activity on the host's stack, with the request it was started for. */
	static class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry caller;
		final int requestCode;
		final Intent intent;
		/** Whether the host stopped it (it is no longer seen). */
		boolean stopped;

		Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode, Intent intent) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
			this.intent = intent;
		}
	}

	public final Application app;
	private final List<Entry> stack = new ArrayList<Entry>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private final List<String> outside = new ArrayList<String>();
	private long lastNanos = System.nanoTime();
	private int startId;
	private String lastScreen = "";
	public boolean print;

	public Host() {
		app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.setAutoSchedule(true);
		if (Boolean.getBoolean("host.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
	}

	/** Starts the launcher activity from the manifest. */
	public Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent, null, -1);
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Intents the app sent outside itself (market, gallery, camera, maps...). */
	public List<String> outside() {
		return outside;
	}

	/** One round of the host's work. */
	public void step() {
		long now = System.nanoTime();
		long ms = Math.max(0, (now - lastNanos) / 1000000);
		lastNanos = now;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		boolean more = true;
		while (more) {
			more = deliverServices() | deliverActivities() | finishActivities();
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (print) {
			printScreen();
		}
	}

	/** Runs the host until the condition holds, or fails after the timeout. */
	public void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen());
			}
			sleep(15);
		}
	}

	/** Runs the host for a while. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
			sleep(15);
		}
	}

	/** Waits until the top activity is of the given class, and returns it. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitForActivity(final Class<T> cls, long timeoutMs) {
		waitFor(cls.getSimpleName(), timeoutMs, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return cls.isInstance(top());
			}
		});
		return (T) top();
	}

	/** Presses back on the top activity. */
	public void back() {
		Activity a = top();
		if (a != null) {
			a.onBackPressed();
		}
		step();
	}

	private boolean deliverServices() {
		boolean any = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			any = true;
			ComponentName c = intent.getComponent();
			if (c == null) {
				continue;
			}
			ServiceController<? extends Service> sc = services.get(c.getClassName());
			if (sc == null) {
				sc = Robolectric.buildService(serviceClass(c.getClassName()), intent).create();
				services.put(c.getClassName(), sc);
			}
			sc.withIntent(intent).startCommand(0, ++startId);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			any = true;
			if (intent.getComponent() != null) {
				ServiceController<? extends Service> sc = services.remove(intent.getComponent().getClassName());
				if (sc != null) {
					sc.destroy();
				}
			}
		}
		return any;
	}

	private boolean deliverActivities() {
		Map<Intent, Integer> forResult = new IdentityHashMap<Intent, Integer>();
		IntentForResult r;
		while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
			forResult.put(r.intent, r.requestCode);
		}
		boolean any = false;
		Intent intent;
		List<Intent> started = new ArrayList<Intent>();
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			started.add(0, intent);
		}
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (Intent i : started) {
			any = true;
			Integer code = forResult.get(i);
			if (code == null) {
				for (Map.Entry<Intent, Integer> e : forResult.entrySet()) {
					if (e.getKey().filterEquals(i)) {
						code = e.getValue();
					}
				}
			}
			start(i, caller, code == null ? -1 : code);
		}
		return any;
	}

	private void start(Intent intent, Entry caller, int requestCode) {
		ComponentName c = intent.resolveActivity(app.getPackageManager());
		if (c == null || !c.getPackageName().equals(app.getPackageName())) {
			outside.add(intent.toString());
			if (caller != null && requestCode >= 0) {
				// nothing outside answers: the caller gets a cancel, as when the user backs out
				shadowOf(caller.controller.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
			}
			return;
		}
		intent.setComponent(c);
		Class<? extends Activity> cls = activityClass(c.getClassName());
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
		boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode(c) != ActivityInfo.LAUNCH_MULTIPLE;
		for (int i = stack.size() - 1; i >= 0 && (clearTop || singleTop); i--) {
			if (stack.get(i).controller.get().getClass() == cls && (clearTop || i == stack.size() - 1)) {
				while (stack.size() > i + 1) {
					end(stack.remove(stack.size() - 1));
				}
				Entry target = stack.get(i);
				if (!singleTop) {
					// standard launch mode with CLEAR_TOP: the old instance finishes and a new one is made
					stack.remove(i);
					end(target);
					break;
				}
				// as Android does: a stopped activity restarts first (a resumed one pauses), then the
				// intent, then onResume
				if (target.stopped) {
					target.controller.restart();
					target.stopped = false;
				} else {
					target.controller.pause();
				}
				target.controller.newIntent(intent).resume();
				return;
			}
		}
		Entry last = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (last != null && !last.controller.get().isFinishing()) {
			last.controller.pause();
		}
		ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Entry(ac, caller, requestCode, intent));
		if (last != null && !last.controller.get().isFinishing()) {
			stop(last);
		}
	}

	/** Stops an activity no longer seen: onStop, then onSaveInstanceState, as Android does since 9. */
	private static void stop(Entry e) {
		e.controller.stop().saveInstanceState(new Bundle());
		e.stopped = true;
	}

	/** Destroys an activity, pausing and stopping it first unless it was stopped already. */
	private static void end(Entry e) {
		if (!e.stopped) {
			e.controller.pause().stop();
		}
		e.controller.destroy();
	}

	/** The manifest's launch mode of an activity. */
	private int launchMode(ComponentName c) {
		try {
			return app.getPackageManager().getActivityInfo(c, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean finishActivities() {
		boolean any = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			Activity a = e.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			any = true;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			if (!e.stopped) {
				e.controller.pause();
			}
			Entry under = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
			if (under != null && under.controller.get().isFinishing()) {
				under = null;
			}
			if (under != null) {
				// as Android does: onRestart and onStart, then the result, then onResume
				under.controller.restart();
				under.stopped = false;
			}
			if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
				shadowOf(e.caller.controller.get()).receiveResult(e.intent, shadowOf(a).getResultCode(),
						shadowOf(a).getResultIntent());
			}
			if (under != null) {
				under.controller.resume();
			}
			if (!e.stopped) {
				e.controller.stop();
			}
			e.controller.destroy();
		}
		return any;
	}

	/** The top activity's name and the texts it shows, with the front dialog's. */
	public String screen() {
		Activity a = top();
		if (a == null) {
			return "(no activity)";
		}
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(':');
		texts(a.getWindow().getDecorView(), sb);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.getWindow() != null && (d.getOwnerActivity() == a || activityOf(d.getContext()) == a)) {
			sb.append(" | dialog:");
			texts(d.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	/** The activity a dialog was made for (its context wraps it). */
	private static Activity activityOf(android.content.Context c) {
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	private void printScreen() {
		String s = screen();
		if (!s.equals(lastScreen)) {
			lastScreen = s;
			System.out.println("== " + s);
		}
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(" [").append(t).append(']');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(String name) {
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
