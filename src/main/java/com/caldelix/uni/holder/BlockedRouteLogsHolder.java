/*
 * Plain holder for the views of one blocked route log row, with a getter and setter per field and
 * no logic. formIconView and toIconView are independent of fromImg and toImg, so setting one pair
 * leaves the other four-way state unchanged. Every field is null until its setter is called.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class BlockedRouteLogsHolder {
	
	private TextView chatText;
	private TextView createTime;
	private ImageView fromImg;
	private TextView thoughtPlatform;
	private ImageView toImg;
	private ImageView formIconView;
	private ImageView toIconView;
	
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
