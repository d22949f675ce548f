/*
 * Caches the views of one selectable row: several image views, a name text and a CheckBox.
 * References are only stored and returned here, and each stays null until its setter runs.
 */
package com.caldelix.uni.holder;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class SessionChooseViewHolder {
	private ImageView mePlatform;
	private ImageView platform;
	private ImageView profile;
	private ImageView profileClick;
	private TextView nameView;
	/**
	 * A CheckBox carries its own checked state in addition to the reference kept here; this class
	 * never reads or changes that state.
	 */
	private CheckBox checkBox;

	public ImageView getMePlatform() {
		return mePlatform;
	}

	public void setMePlatform(ImageView mePlatform) {
		this.mePlatform = mePlatform;
	}

	public ImageView getPlatform() {
		return platform;
	}

	public void setPlatform(ImageView platform) {
		this.platform = platform;
	}

	public ImageView getProfile() {
		return profile;
	}

	public void setProfile(ImageView profile) {
		this.profile = profile;
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public void setProfileClick(ImageView profileClick) {
		this.profileClick = profileClick;
	}

}
