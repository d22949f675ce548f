/*
 * A LinearLayout with no behavior of its own, built either in code or inflated from XML
 * attributes.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatMessageFromPicItemView extends LinearLayout {

	public ChatMessageFromPicItemView(Context context) {
		super(context);
	}
	public ChatMessageFromPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
