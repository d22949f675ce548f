package com.caldelix.uni.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caldelix.uni.fragment.GuideFragment;

/**
 * The guide on its own screen (help in the settings); it closes when the guide ends.
 */
public class GuideActivity extends FatherFragmentActivity {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GuideFragment.HANDLER_HIDE_GUIDE) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GuideFragment guideFragment = new GuideFragment();
		guideFragment.setHandler(handler);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, guideFragment).commit();
	}
}
