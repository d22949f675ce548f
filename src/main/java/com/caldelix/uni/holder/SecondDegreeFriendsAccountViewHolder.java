/*
 * Caches the image, text and layout views of one account row so they are looked up once and
 * reused. Each pair of accessors simply stores and returns its reference, so a view stays null
 * until the code that builds the row sets it.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SecondDegreeFriendsAccountViewHolder {
	private ImageView platformImageView;
	private ImageView headImageView;
	private TextView checkTextView;
	private ViewGroup profileViewGroup;
	private TextView infoView;
	private TextView nameView;
	/**
	 * Declared as LinearLayout, not ViewGroup like the profile field, so callers get LinearLayout
	 * methods such as setOrientation without a cast.
	 */
	private LinearLayout sectionView;

	public ImageView getPlatformImageView() {
		return platformImageView;
	}

	public void setPlatformImageView(ImageView platformImageView) {
		this.platformImageView = platformImageView;
	}

	public ImageView getHeadImageView() {
		return headImageView;
	}

	public void setHeadImageView(ImageView headImageView) {
		this.headImageView = headImageView;
	}

	public TextView getCheckTextView() {
		return checkTextView;
	}

	public void setCheckTextView(TextView checkTextView) {
		this.checkTextView = checkTextView;
	}

	public ViewGroup getProfileViewGroup() {
		return profileViewGroup;
	}

	public void setProfileViewGroup(ViewGroup profileViewGroup) {
		this.profileViewGroup = profileViewGroup;
	}

	public TextView getInfoView() {
		return infoView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setInfoView(TextView infoView) {
		this.infoView = infoView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public LinearLayout getSectionView() {
		return sectionView;
	}

	public void setSectionView(LinearLayout sectionView) {
		this.sectionView = sectionView;
	}

}
