/*
 * Caches the image, text and container views of one info row so code filling that row can reach
 * them again without searching the layout. Each field starts null, and every getter returns
 * whatever its setter last stored; the class has no logic of its own.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MyInfoViewHolder {
	private TextView platformNameView;
	private ImageView infoLine;
	/**
	 * Typed as ViewGroup rather than as one widget, so it stands for a block of child views within
	 * the row.
	 */
	private ViewGroup infoViewGroup;
	private ImageView platformIconView;
	private TextView friendsCountView;
	private TextView accountInfoView;
	/**
	 * A second container, kept apart from the info group so the two blocks can be handled
	 * separately.
	 */
	private ViewGroup actionViewGroup;
	private TextView platformHintView;

	public TextView getPlatformNameView() {
		return platformNameView;
	}

	public void setPlatformNameView(TextView platformNameView) {
		this.platformNameView = platformNameView;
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

}
