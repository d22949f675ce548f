package com.caldelix.uni.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldelix.uni.R;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

/**
 * Offers to share the app on the user's Facebook wall after a Facebook login (other platforms use
 * ShareDialogActivity): a feed dialog for the open session. Closes when the dialog completes, or
 * at once when no session is open.
 */
public class FacebookShareActivity extends Activity {

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FacebookShareActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			finish();
			return;
		}
		Bundle params = new Bundle();
		params.putString("name", getString(R.string.app_name));
		params.putString("message", getString(R.string.dialog_invite_content));
		params.putString("link", "http://www.messenger-app.example/?from=i_f");
		new WebDialog.Builder(this, session, "feed", params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						finish();
					}
				}).build().show();
	}
}
