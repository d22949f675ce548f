/*
 * Tags trusted-user list queries with the type "query_trust_user_infos", as non-single and
 * non-synchronous tasks.
 */
package com.caldelix.uni.client.store.db.task.query.trust;

import com.caldelix.uni.client.store.db.task.query.QueryTaskHolder;

public class TrustUserInfoTaskHolder extends QueryTaskHolder {
	public TrustUserInfoTaskHolder() {
		setType(FLAG_TYPE);
		setSingleTask(false);
		setSyncTask(false);
	}
	public static final String FLAG_TYPE="query_trust_user_infos";
}
