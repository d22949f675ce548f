/*
 * Base Activity that ties Umeng analytics session calls and a UserKeeper notify flag to the resume
 * and pause lifecycle. It also provides getEnable, a per-key 1.5-second throttle that subclasses
 * call from click handlers to ignore repeated taps.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseBooleanArray;

import com.umeng.analytics.MobclickAgent;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

public class FatherActivity extends Activity {
	private final String TAG = "FatherActivity";
	private SparseBooleanArray canOp = new SparseBooleanArray();
	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e(TAG, "start onResume~~~");
		//安装统计
		
		MobclickAgent.onResume(this);
		System.gc();
		// The flag is passed as false while the screen is in front and as true on pause.
		UserKeeper.requestNotifyBoolean(this, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e(TAG, "start onPause~~~");
		MobclickAgent.onPause(this);
		System.gc();
		UserKeeper.requestNotifyBoolean(this, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	/**
	 * The first call for a key returns true and blocks that key; the posted Runnable unblocks it
	 * 1500 ms later. For example, taps at 0 ms, 500 ms and 1600 ms return true, false and true.
	 * Keys never seen before read as enabled.
	 */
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
