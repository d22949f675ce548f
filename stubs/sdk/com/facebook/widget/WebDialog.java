// Stand-in for the Facebook SDK 3.x WebDialog (a social service's dialog, not rebuilt): a plain
// dialog showing the action and its message; "OK" completes it as done (values hold "request" for
// app requests, "post_id" otherwise, a new id each time), "Cancel" or back as cancelled.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Builders hand the action, params and listener to a Dialog holding one text line and OK and
 * Cancel buttons; OK and cancelling both end in complete, which tells the listener at most once.
 */
public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private Context context;
		private String action;
		private Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is dropped, whereas the Facebook SDK's builder takes its access token from
		 * it.
		 */
		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, params, listener);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, "apprequests", params);
		}
	}

	private String action;
	private OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, String action, Bundle params, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.listener = listener;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(action + ": " + params.getString("message", params.getString("name", "")));
		layout.addView(text);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				complete(true);
			}
		});
		layout.addView(ok);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
		setOnCancelListener(new OnCancelListener() {
			public void onCancel(android.content.DialogInterface dialog) {
				complete(false);
			}
		});
	}

	private void complete(boolean done) {
		if (completed || listener == null) {
			return;
		}
		completed = true;
		if (done) {
			Bundle values = new Bundle();
			values.putString(action.equals("apprequests") ? "request" : "post_id",
					String.valueOf(System.currentTimeMillis()));
			listener.onComplete(values, null);
		} else {
			listener.onComplete(null, new FacebookOperationCanceledException());
		}
	}
}
