/*
 * Same lifecycle hooks as FatherActivity, layered over ConsumerActivity and without the System.gc
 * calls. Umeng analytics is paired with resume and pause, UserKeeper gets false on resume and true
 * on pause, and getEnable throttles repeated clicks per key.
 */
package com.caldelix.uni.activity;

import android.os.Handler;
import android.util.SparseBooleanArray;

import com.umeng.analytics.MobclickAgent;
import com.caldelix.uni.client.ConsumerActivity;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

public abstract class FatherConsumeActivity extends ConsumerActivity {
	private final String TAG = "FatherConsumeActivity";
	private SparseBooleanArray canOp = new SparseBooleanArray();
	private Handler handler = new Handler();

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e(TAG, "start onResume~~~");
		//安装统计
		
		MobclickAgent.onResume(this);
		UserKeeper.requestNotifyBoolean(this, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.e(TAG, "start onPause~~~");
		MobclickAgent.onPause(this);
		UserKeeper.requestNotifyBoolean(this, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}

	/**
	 * A key stays blocked for 1500 ms after a call that returns true. A call within that window
	 * returns false and does not extend it.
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
