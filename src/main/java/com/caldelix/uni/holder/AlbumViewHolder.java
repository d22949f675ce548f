/*
 * Holds an image view and a progress bar for one album cell; both are null until set.
 */
package com.caldelix.uni.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class AlbumViewHolder {
	
	private ImageView imageView;
	private ProgressBar progressView;
	
	public ImageView getImageView() {
		return imageView;
	}
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
	public ProgressBar getProgressView() {
		return progressView;
	}
	public void setProgressView(ProgressBar progressView) {
		this.progressView = progressView;
	}

}
