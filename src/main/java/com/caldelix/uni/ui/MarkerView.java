package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.caldelix.uni.R;

/**
 * Holds the inflated marker layout. getView returns that inner view, not this frame.
 */
public class MarkerView extends FrameLayout {

	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	
	private View v = null;
	
	public MarkerView(Context context) {
		super(context);
		setupView();
	}
	
	public MarkerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	
	private void setupView() {
		v = LayoutInflater.from(getContext()).inflate(R.layout.marker, null);
		v.setLayoutParams(params);
		addView(v);
	}
	
	public View getView() {
		return v;
	}

}
