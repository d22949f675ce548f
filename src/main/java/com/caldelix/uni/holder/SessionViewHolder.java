/*
 * Caches every view of one session row so the code filling the row can reach them without
 * searching the layout again. The references cover text, image, button and container views plus a
 * SlidingItemBgView; each starts null, is stored by its setter and handed back unchanged by its
 * getter. No accessor checks its argument or changes the view it holds.
 */
package com.caldelix.uni.holder;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.ui.slidingitem.SlidingItemBgView;

public class SessionViewHolder {
	private ImageView mePlatform;
    private ImageView platform;
    private ImageView profile;
    private TextView nameView;
    private TextView lastMessageView;
    private TextView createTimeView;
    private TextView tagView;
    /**
     * Held apart from profile; the two image fields are independent, and setting one leaves the
     * other as it was.
     */
    private ImageView untrustProfile;
    private TextView lastMessageStatusView;
    /**
     * Stored as a Button rather than as a generic view, so its Button type is available to callers
     * without a cast.
     */
    private Button untrustClick;
    private ViewGroup fontView;
    /**
     * topView, topImg and topText are three separate references with their own setters; nothing
     * ties them together here, so a caller must set each of them.
     */
    private ViewGroup topView;
    private ImageView topImg;
    private TextView topText;
    private ViewGroup deleteView;
    /**
     * Comes from the app's own sliding item package rather than the Android widget set; this
     * holder only keeps the reference.
     */
    private SlidingItemBgView itemBgView;
    private ImageView rightImg;

	public ImageView getRightImg() {
		return rightImg;
	}
	public void setRightImg(ImageView rightImg) {
		this.rightImg = rightImg;
	}
	public ViewGroup getDeleteView() {
		return deleteView;
	}
	public void setDeleteView(ViewGroup deleteView) {
		this.deleteView = deleteView;
	}
	public ViewGroup getTopView() {
		return topView;
	}
	public void setTopView(ViewGroup topView) {
		this.topView = topView;
	}
	public ImageView getTopImg() {
		return topImg;
	}
	public void setTopImg(ImageView topImg) {
		this.topImg = topImg;
	}
	public TextView getTopText() {
		return topText;
	}
	public void setTopText(TextView topText) {
		this.topText = topText;
	}
	public ViewGroup getFontView() {
		return fontView;
	}
	public void setFontView(ViewGroup fontView) {
		this.fontView = fontView;
	}
	public Button getUntrustClick() {
		return untrustClick;
	}
	public void setUntrustClick(Button untrustClick) {
		this.untrustClick = untrustClick;
	}
	public SlidingItemBgView getItemBgView() {
		return itemBgView;
	}
	public void setItemBgView(SlidingItemBgView itemBgView) {
		this.itemBgView = itemBgView;
	}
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
	public TextView getLastMessageView() {
		return lastMessageView;
	}
	public void setLastMessageView(TextView lastMessageView) {
		this.lastMessageView = lastMessageView;
	}
	public TextView getCreateTimeView() {
		return createTimeView;
	}
	public void setCreateTimeView(TextView createTimeView) {
		this.createTimeView = createTimeView;
	}
	public TextView getTagView() {
		return tagView;
	}
	public void setTagView(TextView tagView) {
		this.tagView = tagView;
	}
	public ImageView getUntrustProfile() {
		return untrustProfile;
	}
	public void setUntrustProfile(ImageView untrustProfile) {
		this.untrustProfile = untrustProfile;
	}
	public TextView getLastMessageStatusView() {
		return lastMessageStatusView;
	}
	public void setLastMessageStatusView(TextView lastMessageStatusView) {
		this.lastMessageStatusView = lastMessageStatusView;
	}
	
}
