/*
 * Shows a popup with two action areas and closes itself on any touch that no child view consumes.
 * The first action opens FriendsChooseActivity with the top_open animation. The second has the
 * click listener but no matching switch case, so clicking it does nothing.
 */
package com.caldelix.uni.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;

public class PopupWindowActivity extends FatherActivity implements
		View.OnClickListener {
	private RelativeLayout action1Btn, action2Btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maincc_aite_popupwindow);
		action1Btn = (RelativeLayout) findViewById(R.id.maincc_aite_action_btn_action1);
		action2Btn = (RelativeLayout) findViewById(R.id.maincc_aite_action_btn_action2);
		action1Btn.setOnClickListener(this);
		action2Btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			case R.id.maincc_aite_action_btn_action1:
				Intent intent = new Intent(this, FriendsChooseActivity.class);
				startActivity(intent);
				// Passing 0 as the exit animation leaves this activity without one.
				overridePendingTransition(R.anim.top_open, 0);
				break;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
