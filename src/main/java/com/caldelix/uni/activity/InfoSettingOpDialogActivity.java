package com.caldelix.uni.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.caldelix.uni.R;

/**
 * The options sheet of the second-degree friends screen (layout info_setting_dialog). It offers no
 * option the app can carry out, only cancel, which closes it with RESULT_CANCELED (as a tap outside
 * the dialog does).
 */
public class InfoSettingOpDialogActivity extends FatherActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_setting_dialog);
		findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
