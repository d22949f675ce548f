package com.caldelix.uni.client.socket.model.action.account.share;

import com.caldelix.uni.client.socket.model.action.account.AccountTaskHolder;

/**
 * Shares the app on a newly bound SNS account; no reply is waited for.
 */
public class ShareTaskHolder extends AccountTaskHolder {

	public static final String FLAG_TYPE = "share";

	public ShareTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(false);
		setSyncTask(false);
	}
}
