package com.caldelix.uni.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * The "@me" page of the messages tab. Nothing in the app collects messages that mention the user,
 * so the page says there are none.
 */
public class AiteMeView extends MainCentreContainerBase {

	public AiteMeView(Context context) {
		super(context);
		TextView empty = new TextView(context);
		empty.setGravity(Gravity.CENTER);
		empty.setText(R.string.my_message_empty1);
		addView(empty, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
