package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the chat info screens: a tap toggles it, and every change (a tap or
 * setChecked) goes to its OnCheckedChangeListener with the switch as the button.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
