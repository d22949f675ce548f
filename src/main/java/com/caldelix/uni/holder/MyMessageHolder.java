/*
 * Caches the views of one message row: two pairs of image fields for the sending and receiving
 * side, plus text views for the message body, its time and a platform label. Getters hand back
 * exactly what the setters stored, and each is null until set.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class MyMessageHolder {
	/**
	 * Kept apart from fromImg below: both are ImageViews with their own accessors, so setting one
	 * never fills the other.
	 */
	private ImageView formIconView;
	private ImageView toIconView;
	private TextView chatText;
	private TextView createTime;
	private ImageView fromImg;
	private TextView thoughtPlatform;
	private ImageView toImg;

	public ImageView getFormIconView() {
		return formIconView;
	}

	public void setFormIconView(ImageView formIconView) {
		this.formIconView = formIconView;
	}

	public ImageView getToIconView() {
		return toIconView;
	}

	public void setToIconView(ImageView toIconView) {
		this.toIconView = toIconView;
	}

	public TextView getChatText() {
		return chatText;
	}

	public TextView getCreateTime() {
		return createTime;
	}

	public ImageView getFromImg() {
		return fromImg;
	}

	public TextView getThoughtPlatform() {
		return thoughtPlatform;
	}

	public ImageView getToImg() {
		return toImg;
	}

	public void setChatText(TextView chatText) {
		this.chatText = chatText;
	}

	public void setCreateTime(TextView createTime) {
		this.createTime = createTime;
	}

	public void setFromImg(ImageView fromImg) {
		this.fromImg = fromImg;
	}

	public void setThoughtPlatform(TextView thoughtPlatform) {
		this.thoughtPlatform = thoughtPlatform;
	}

	public void setToImg(ImageView toImg) {
		this.toImg = toImg;
	}

}
