/*
 * Base dialog in R.style.dialog that sets layoutId as its content in onCreate and then calls the
 * subclass's setupView, so views can be looked up there. Touching outside cancels it by default,
 * or as outsideCancel says. Only the four-argument constructor installs onKey. onKey returns
 * backCancel for the back key: true consumes the press and keeps the dialog open, while false lets
 * the default back handling go ahead.
 */
package com.caldelix.uni.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caldelix.uni.R;

public abstract class NomalDialog extends Dialog implements
		DialogInterface.OnKeyListener {
	private int layoutId;
	private boolean backCancel = false;

	public NomalDialog(Context context, int layoutId) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(true);
		this.layoutId = layoutId;
	}

	public NomalDialog(Context context, int layoutId, boolean outsideCancel) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(outsideCancel);
		this.layoutId = layoutId;
	}

	public NomalDialog(Context context, int layoutId, boolean outsideCancel,
			boolean backCancel) {
		super(context, R.style.dialog);
		setCanceledOnTouchOutside(outsideCancel);
		this.layoutId = layoutId;
		this.backCancel = backCancel;
		// Without this listener, the other two constructors leave the back key to the default
		// Dialog handling.
		setOnKeyListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.layoutId);
		// Runs after setContentView so the subclass finds its views in the inflated layout.
		setupView();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public abstract void setupView();

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return backCancel;
		}
		return false;
	}
}
