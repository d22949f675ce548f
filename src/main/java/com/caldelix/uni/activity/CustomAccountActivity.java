/*
 * Shows the custom account layout without a title bar; it holds no further logic.
 */
package com.caldelix.uni.activity;

import android.os.Bundle;
import android.view.Window;

import com.caldelix.uni.R;

/**
 * 自定义帐号信息页
 * 
 * 
 */
public class CustomAccountActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be dropped before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_account);
	}

}
