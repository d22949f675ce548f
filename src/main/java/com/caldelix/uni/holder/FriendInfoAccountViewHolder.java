/*
 * Plain holder for the views of a friend account info row: two view groups, two image views, five
 * text views and a button. Each has its own getter and setter, with no lookups or logic. Fields
 * stay null until set, and each getter returns the reference last stored.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FriendInfoAccountViewHolder {
	
	/**
	 * infoViewGroup and actionViewGroup are typed ViewGroup, so any container subclass can be
	 * stored in them.
	 */
	private ViewGroup infoViewGroup;
	private ImageView infoLine;
	private ImageView platformIconView;
	private TextView friendsCountView;
	private TextView accountInfoView;
	private TextView userNameView;
	private TextView platformHintView;
	private TextView platformNameView;
	private ViewGroup actionViewGroup;
	/**
	 * Declared as a Button, so its setter takes only a Button or a subclass.
	 */
	private Button rightFlagView;
	
	public TextView getPlatformNameView() {
		return platformNameView;
	}

	public void setPlatformNameView(TextView platformNameView) {
		this.platformNameView = platformNameView;
	}

	public Button getRightFlagView() {
		return rightFlagView;
	}

	public void setRightFlagView(Button rightFlagView) {
		this.rightFlagView = rightFlagView;
	}

	public ImageView getInfoLine() {
		return infoLine;
	}

	public void setInfoLine(ImageView infoLine) {
		this.infoLine = infoLine;
	}

	public ViewGroup getInfoViewGroup() {
		return infoViewGroup;
	}

	public void setInfoViewGroup(ViewGroup infoViewGroup) {
		this.infoViewGroup = infoViewGroup;
	}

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

	public ViewGroup getActionViewGroup() {
		return actionViewGroup;
	}

	public void setActionViewGroup(ViewGroup actionViewGroup) {
		this.actionViewGroup = actionViewGroup;
	}

	public TextView getPlatformHintView() {
		return platformHintView;
	}

	public void setPlatformHintView(TextView platformHintView) {
		this.platformHintView = platformHintView;
	}

	public TextView getUserNameView() {
		return userNameView;
	}

	public void setUserNameView(TextView userNameView) {
		this.userNameView = userNameView;
	}

}
