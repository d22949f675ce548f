/*
 * FragmentActivity base that offers only getEnable, a per-key throttle that refuses a second call
 * with the same key within 1500 ms.
 */
package com.caldelix.uni.activity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;

public class FatherFragmentActivity extends FragmentActivity {
	private SparseBooleanArray canOp = new SparseBooleanArray();
	private Handler handler = new Handler();
	public boolean getEnable(final int hashCode) {
		if (canOp.get(hashCode, true)) {
			canOp.put(hashCode, false);
			handler.postDelayed(new Runnable() {
				
				final int tag = hashCode;

				@Override
				public void run() {
					canOp.put(hashCode, true);
				}
			}, 1500);
			return true;
		} else {
			return false;
		}

	}
}
