/*
 * Plain holder for the views of an account-choosing row, with one getter and one setter per view
 * and no lookups or logic. Every field stays null until its setter is called, and each getter
 * returns the reference last set.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class AccountChooseOwnerViewHolder {
	
	private ImageView profileView;
	private ImageView platformIcon;
	private TextView nameView;
	private TextView infoView;
	private ImageView chooseView;
	
	public TextView getInfoView() {
		return infoView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public ImageView getPlatformIcon() {
		return platformIcon;
	}

	public ImageView getProfileView() {
		return profileView;
	}

	public void setInfoView(TextView infoView) {
		this.infoView = infoView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public void setPlatformIcon(ImageView platformIcon) {
		this.platformIcon = platformIcon;
	}

	public void setProfileView(ImageView profileView) {
		this.profileView = profileView;
	}

	public ImageView getChooseView() {
		return chooseView;
	}

	public void setChooseView(ImageView chooseView) {
		this.chooseView = chooseView;
	}
	
}
