/*
 * Handles custom broadcast actions. A notification-click action builds a session path from the
 * chat_type, chat_id, other_id and me_id extras and queries ConnectedContentProvider with it. It
 * then launches MainActivity. A bind-more action is only logged, and any other action is logged as
 * unhandled. Exceptions raised while handling are caught and printed.
 */
package com.caldelix.uni.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.caldelix.uni.activity.MainActivity;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.prinolix.utils.LogUtil;

public class CustomReceiver extends BroadcastReceiver {

	public final static String TAG = "CustomReceiver";
	
    public CustomReceiver() {
    	LogUtil.v(TAG, "CustomReceiver");
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtil.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		try {
            if ("broadcast_action_notification_click".equals(intent.getAction())) {
	        	//点击通知
                LogUtil.d(TAG, "用户点击打开了通知");
                Uri.parse("serach/session/" + bundle.getString("chat_type")
                        + "/" + bundle.getString("chat_id") + "/" + bundle.getString("other_id")
                        + "/" + bundle.getString("me_id"));
                // Segments are joined in the order type/chat/other/me, and a missing extra turns
                // into the text "null" in its segment. If the intent had no extras, bundle is null
                // and this access throws, which the catch below absorbs.
                ConnectedContentProvider.query(context, "serach/session/" + bundle.getString("chat_type")
                        + "/" + bundle.getString("chat_id") + "/" + bundle.getString("other_id")
                        + "/" + bundle.getString("me_id"));
                //打开自定义的Activity
                Intent goIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. CLEAR_TOP removes activities above an existing MainActivity instead of
                // stacking another copy.
                goIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(goIntent);
            } else if ("broadcast_action_bind_more".equals(intent.getAction())) {
        		LogUtil.d(TAG, "handled intent - " + intent.getAction());
		    } else {
                LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one line per extra as "key:..., value:...". Values come from getString, so non-string
	 * extras print as null. A null bundle yields an empty string.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle == null) {
			return sb.toString();
		}
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

}
