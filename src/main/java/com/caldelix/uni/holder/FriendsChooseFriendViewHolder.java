/*
 * Plain holder for the views of a friend-choosing row, with one getter and one setter per view and
 * no logic. addBtn is declared as a TextView, so setAddBtn accepts any TextView, a Button
 * included, while friendsBtn takes only a Button. Every field is null until its setter is called.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FriendsChooseFriendViewHolder {
	
	private ViewGroup addViewGroup;
	private TextView addBtn;
	private ViewGroup friendsViewGroup;
	private Button friendsBtn;
	private ImageView accountIconView;
	private TextView accountNameView;
	
	public TextView getAddBtn() {
		return addBtn;
	}
	public void setAddBtn(TextView addBtn) {
		this.addBtn = addBtn;
	}
	public ViewGroup getAddViewGroup() {
		return addViewGroup;
	}
	public void setAddViewGroup(ViewGroup addViewGroup) {
		this.addViewGroup = addViewGroup;
	}
	public ViewGroup getFriendsViewGroup() {
		return friendsViewGroup;
	}
	public void setFriendsViewGroup(ViewGroup friendsViewGroup) {
		this.friendsViewGroup = friendsViewGroup;
	}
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
	public Button getFriendsBtn() {
		return friendsBtn;
	}
	public void setFriendsBtn(Button friendsBtn) {
		this.friendsBtn = friendsBtn;
	}
	
}
