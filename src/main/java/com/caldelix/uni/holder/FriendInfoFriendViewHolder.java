/*
 * Holds two image views for a friend cell; both are null until set.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;

public class FriendInfoFriendViewHolder {

	private ImageView profileView;
	private ImageView platformIconView;

	public ImageView getProfileView() {
		return profileView;
	}

	public void setProfileView(ImageView profileView) {
		this.profileView = profileView;
	}

	public ImageView getPlatformIconView() {
		return platformIconView;
	}

	public void setPlatformIconView(ImageView platformIconView) {
		this.platformIconView = platformIconView;
	}

}
