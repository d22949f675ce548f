/*
 * Abstract receiver that acts only on connectivity-change broadcasts. It gets a NetworkModel from
 * AppUtils.checkNetwork, logs it, and hands it to the subclass through onNetworkStateChanged.
 */
package com.caldelix.uni.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;
import com.prinolix.utils.network.NetworkModel;

public abstract class NetworkStateBroadcastReceiver extends BroadcastReceiver{

	private static final String tag = "NetworkStateBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkModel m = AppUtils.checkNetwork(context);
			LogUtil.d(tag, "网络状态===" + m.toString());
			onNetworkStateChanged(m);
		}
	}
	
	/**
	 * Called once for every connectivity broadcast, even when nothing differs from the previous
	 * model, because no earlier state is kept.
	 */
	public abstract void onNetworkStateChanged(NetworkModel m);
}
