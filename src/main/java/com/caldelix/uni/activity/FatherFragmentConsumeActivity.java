/*
 * Adds Umeng analytics and the UserKeeper notify flag to FragmentConsumeActivity's lifecycle. The
 * flag is set to false on resume and to true on both pause and destroy.
 */
package com.caldelix.uni.activity;

import com.umeng.analytics.MobclickAgent;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

public abstract class FatherFragmentConsumeActivity extends FragmentConsumeActivity {
	private final String TAG = "FatherFragmentConsumeActivity";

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
		// Set before super.onDestroy so the flag is already true while the base class tears down.
		UserKeeper.requestNotifyBoolean(this, true);
		super.onDestroy();		
	}

	
}
