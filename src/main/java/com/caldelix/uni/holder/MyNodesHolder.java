/*
 * Caches the views of one row that pairs two accounts, each with an icon and a name, plus a
 * platform icon. The class only stores and returns these references, and a field reads as null
 * until its setter has been called.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class MyNodesHolder {
	private ImageView fatherIconView;
	private TextView fatherNameView;
	/**
	 * A single platform icon for the whole row, with no father or son counterpart.
	 */
	private ImageView platformIcon;
	private ImageView sonIconView;
	private TextView sonNameView;

	public ImageView getFatherIconView() {
		return fatherIconView;
	}

	public TextView getFatherNameView() {
		return fatherNameView;
	}

	public ImageView getPlatformIcon() {
		return platformIcon;
	}

	public ImageView getSonIconView() {
		return sonIconView;
	}

	public TextView getSonNameView() {
		return sonNameView;
	}

	public void setFatherIconView(ImageView fatherIconView) {
		this.fatherIconView = fatherIconView;
	}

	public void setFatherNameView(TextView fatherNameView) {
		this.fatherNameView = fatherNameView;
	}

	public void setPlatformIcon(ImageView platformIcon) {
		this.platformIcon = platformIcon;
	}

	public void setSonIconView(ImageView sonIconView) {
		this.sonIconView = sonIconView;
	}

	public void setSonNameView(TextView sonNameView) {
		this.sonNameView = sonNameView;
	}

}
