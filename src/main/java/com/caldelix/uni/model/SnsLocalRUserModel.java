/*
 * Bundles a local user, a platform user and a related user record, and orders bundles by the
 * platform user's sort value.
 */
package com.caldelix.uni.model;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserRSModel;

public class SnsLocalRUserModel implements Comparable<SnsLocalRUserModel>{
	private LocalUserModel localUser;
	private SnsUserModel user;
	private SnsUserRSModel rUser;
	public SnsUserModel getUser() {
		return user;
	}
	public void setUser(SnsUserModel user) {
		this.user = user;
	}
	public SnsUserRSModel getrUser() {
		return rUser;
	}
	public void setrUser(SnsUserRSModel rUser) {
		this.rUser = rUser;
	}
	public LocalUserModel getLocalUser() {
		return localUser;
	}
	public void setLocalUser(LocalUserModel localUser) {
		this.localUser = localUser;
	}
	/**
	 * Both objects need a user, and this user's sort must be non-null. localUser and rUser play no
	 * part, and the order follows the natural order of the sort field's own type.
	 */
	@Override
	public int compareTo(SnsLocalRUserModel another) {
		return this.user.sort.compareTo(another.user.sort);
	}

}
