/*
 * Callback contract for application events: binding, forced logout, version updates, token
 * invalidation, socket connection state and network state changes.
 */
package com.caldelix.uni.app;

import com.caldelix.uni.client.store.db.model.VersionModel;
import com.prinolix.utils.network.NetworkModel;

/**
 *   程序管理变更监听器
 */
public interface ApplicationListener {
	void onBinded(boolean isFirstTime);
	boolean onForceLogout();
	boolean onVersionUpdate(VersionModel model);
	void onTokenInvalid();
	void onSocketConnectStateChanged(boolean enable);
	void onSocketConnectting();
	void onNetworkStateChanged(NetworkModel model);
}
