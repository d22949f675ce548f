/*
 * Plain holder for the views of an address book account row, with a getter and a setter per field
 * and no logic. invitedView and inviteView are separate TextView references, so setting one leaves
 * the other untouched. Every field stays null until its setter is called.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AddressBookAccountViewHolder {
	
	private ImageView profileView;
	private ImageView platformIcon;
	private TextView nameView;
	private TextView infoView;
	private TextView invitedView;
	private TextView inviteView;
	private ViewGroup inviteViewGroup;
	
	public ViewGroup getInviteViewGroup() {
		return inviteViewGroup;
	}
	
	public void setInviteViewGroup(ViewGroup inviteViewGroup) {
		this.inviteViewGroup = inviteViewGroup;
	}
	public TextView getInviteView() {
		return inviteView;
	}
	public void setInviteView(TextView inviteView) {
		this.inviteView = inviteView;
	}
	public TextView getInvitedView() {
		return invitedView;
	}
	public void setInvitedView(TextView invitedView) {
		this.invitedView = invitedView;
	}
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
	
}
