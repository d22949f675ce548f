package com.caldelix.uni.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.caldelix.uni.manager.Task;

/**
 * Base class for the main page containers. Every hook is a no-op, so subclasses override only what
 * they use.
 */
public class MainCentreContainerBase extends FrameLayout {

	public MainCentreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	public MainCentreContainerBase(Context context) {
		super(context);
		setupView();
	}

	private void setupView(){
		//to do nothing
	}
	
	public void hideView(){
		//to do nothing
	}
	
	public void showView(){
		//to do nothing
	}
	
	public void reFreshView(Task task){
		//to do nothing
	}
	
	public void reloadData(){
		//to do nothing
	}
	
	public void onDestroy() {
		//to do nothing
	}

	/**
	 * The default of true means the touch was not used here. MainCentreContainerAite returns false
	 * after spending a touch on closing its popup.
	 */
	public boolean manageTouchEvent(MotionEvent event) {
		return true;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//to do nothing
	}
	
}
