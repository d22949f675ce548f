/*
 * Holds the icon and name views of one list row so they can be stored once and read back later;
 * every field is null until its setter runs, and nothing here checks or draws.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class FriendsChooseSecondFriendViewHolder {
	private ImageView accountIconView;
	private TextView accountNameView;

	public ImageView getAccountIconView() {
		return accountIconView;
	}

	public void setAccountIconView(ImageView accountIconView) {
		this.accountIconView = accountIconView;
	}

	public TextView getAccountNameView() {
		return accountNameView;
	}

	public void setAccountNameView(TextView accountNameView) {
		this.accountNameView = accountNameView;
	}

}
