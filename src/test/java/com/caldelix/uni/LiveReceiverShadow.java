package com.caldelix.uni;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Part of the host (robolectric.properties): as Android does, a broadcast still queued when its
 * receiver is unregistered is not handed to it. Robolectric alone would deliver it.
 */
@Implements(BroadcastReceiver.class)
public class LiveReceiverShadow extends ShadowBroadcastReceiver {

	@RealObject
	private BroadcastReceiver real;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.broadcastReceiver == real) {
				super.onReceive(context, intent, abort);
				return;
			}
		}
	}
}
