package com.caldelix.uni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README), as Android would start it: ConnectedApplication from the manifest, then
 * the launcher activity, against the replacement server already running. It does the host's part
 * (Host) and prints each screen it reaches, until stopped or for -Dstart.seconds. With
 * -Dstart.signin=f:Alice Moreau it first signs in on the login screen as that user would.
 * Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		if (Boolean.getBoolean("start.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		Host host = new Host();
		host.print = true;
		host.launch();
		String as = System.getProperty("start.signin");
		if (as != null && as.length() > 2) {
			SignIn.as(host, as.charAt(0), as.substring(2));
		}
		host.run(Long.getLong("start.seconds", Long.MAX_VALUE / 2000) * 1000);
	}
}
