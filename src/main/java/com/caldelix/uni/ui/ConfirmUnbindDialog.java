/*
 * Asks the user to confirm or cancel an unbind. It reports the choice to a listener and then
 * cancels itself. The listener is called without a null check, so the constructor needs a non-null
 * one.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.view.View;

import com.caldelix.uni.R;

public class ConfirmUnbindDialog extends NomalDialog implements View.OnClickListener{
	private ConfirmUnbindDialogListener listener;
	public ConfirmUnbindDialog(Context context,ConfirmUnbindDialogListener listener) {
		super(context, R.layout.dialog_confirm_unbind, true);
		this.listener = listener;
	}

	@Override
	public void setupView() {
		this.findViewById(R.id.dialog_cancel).setOnClickListener(this);
		this.findViewById(R.id.dialog_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_cancel:
			listener.onCancel();
			cancel();
			break;
		case R.id.dialog_confirm:
			listener.onConfirm();
			cancel();
			break;
		}
	}
	
	public interface ConfirmUnbindDialogListener{
		void onConfirm();
		void onCancel();
	}

}
