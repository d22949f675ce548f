/*
 * A MainCentreContainerBase subclass whose two constructors both call an empty setupView, so it
 * adds no behavior to the base class.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

public class ContainerBelongToMCCM extends MainCentreContainerBase {
	
	public ContainerBelongToMCCM(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	
	public ContainerBelongToMCCM(Context context) {
		super(context);
		setupView();
	}
	private void setupView() {
		
	}
}
