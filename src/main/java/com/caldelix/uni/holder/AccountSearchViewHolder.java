/*
 * Plain holder for the views of an account search row, with one getter and one setter per view and
 * no logic of its own. Each field is null until set. sectionView is typed LinearLayout, so only a
 * LinearLayout or a subclass fits there, while inviteViewGroup accepts any ViewGroup.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AccountSearchViewHolder {

	private ImageView profileView;
	private ImageView platformIcon;
	private TextView nameView;
	private TextView infoView;
	private TextView inviteView;
	private ViewGroup inviteViewGroup;
	private LinearLayout sectionView;

	public ImageView getProfileView() {
		return profileView;
	}

	public void setProfileView(ImageView profileView) {
		this.profileView = profileView;
	}

	public ImageView getPlatformIcon() {
		return platformIcon;
	}

	public void setPlatformIcon(ImageView platformIcon) {
		this.platformIcon = platformIcon;
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setNameView(TextView nameView) {
		this.nameView = nameView;
	}

	public TextView getInfoView() {
		return infoView;
	}

	public void setInfoView(TextView infoView) {
		this.infoView = infoView;
	}

	public TextView getInviteView() {
		return inviteView;
	}

	public void setInviteView(TextView inviteView) {
		this.inviteView = inviteView;
	}

	public ViewGroup getInviteViewGroup() {
		return inviteViewGroup;
	}

	public void setInviteViewGroup(ViewGroup inviteViewGroup) {
		this.inviteViewGroup = inviteViewGroup;
	}

	public LinearLayout getSectionView() {
		return sectionView;
	}

	public void setSectionView(LinearLayout sectionView) {
		this.sectionView = sectionView;
	}

}
