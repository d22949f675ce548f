/*
 * Plain holder for a platform icon, two text views and an action button, with a getter and setter
 * for each and no logic. Every field is null until its setter is called.
 */
package com.caldelix.uni.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FirstDegreeFriendInfoAccountViewHolder {
	
	private ImageView platformIconView;
	private TextView friendsCountView;
	private TextView accountInfoView;
	private Button actionBtn;
	
	public ImageView getPlatformIconView() {
		return platformIconView;
	}

	public void setPlatformIconView(ImageView platformIconView) {
		this.platformIconView = platformIconView;
	}

	public TextView getFriendsCountView() {
		return friendsCountView;
	}

	public void setFriendsCountView(TextView friendsCountView) {
		this.friendsCountView = friendsCountView;
	}

	public TextView getAccountInfoView() {
		return accountInfoView;
	}

	public void setAccountInfoView(TextView accountInfoView) {
		this.accountInfoView = accountInfoView;
	}

	public Button getActionBtn() {
		return actionBtn;
	}

	public void setActionBtn(Button actionBtn) {
		this.actionBtn = actionBtn;
	}
	
}
