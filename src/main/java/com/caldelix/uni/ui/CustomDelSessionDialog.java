package com.caldelix.uni.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * A confirm dialog with a title and a positive and a negative button, built through Builder on the
 * delete_ops_dialog layout (title, positiveButton, negativeButton).
 */
public class CustomDelSessionDialog extends Dialog {

	public CustomDelSessionDialog(Context context) {
		super(context, R.style.DelSessionDialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * As in CustomAllDialog, the layout has no place for a message, so it is not shown.
		 */
		public Builder setMessage(String message) {
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * A button left unset is hidden; a tap on a set one goes to its listener with
		 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		public Dialog create() {
			CustomDelSessionDialog dialog = new CustomDelSessionDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.delete_ops_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}

		private void bind(final Dialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
