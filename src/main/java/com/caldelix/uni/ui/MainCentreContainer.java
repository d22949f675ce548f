/*
 * Central container that adds nothing to its base class; both constructors call an empty
 * setupView.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

public class MainCentreContainer extends MainCentreContainerBase {
	
	public MainCentreContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public MainCentreContainer(Context context) {
		super(context);
		setupView();
	}
	
	private void setupView() {
		
	}
	
}
