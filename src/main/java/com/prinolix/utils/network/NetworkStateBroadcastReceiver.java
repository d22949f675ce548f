/*
 * Base receiver for connectivity changes: onReceive acts only on
 * ConnectivityManager.CONNECTIVITY_ACTION and ignores other actions. It gets the current
 * NetworkModel from AppUtils.checkNetwork, logs it at debug level and passes it to the subclass's
 * onNetworkStateChanged.
 */
package com.prinolix.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

public abstract class NetworkStateBroadcastReceiver extends BroadcastReceiver {
	
	private static final String tag = "tag";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkModel networkModel = AppUtils.checkNetwork(context);
			LogUtil.d(tag, "\ufffd\ufffd\ufffd\ufffd\u05f4\u032c\ufffd\u047e\ufffd\ufffd\u0131\ufffd===" + networkModel.toString());
			onNetworkStateChanged(networkModel);
		}
	}
	
	public abstract void onNetworkStateChanged(NetworkModel networkModel);
}
