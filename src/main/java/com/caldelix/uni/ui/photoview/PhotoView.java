package com.caldelix.uni.ui.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a zoomable picture (see PhotoViewAttacher).
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher attacher;
	private PhotoViewAttacher.OnPhoneViewClickListener clickListener;
	private boolean attacherCleanedUp;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	/** A single tap on the picture. */
	public void setOnPhoneViewClickListener(PhotoViewAttacher.OnPhoneViewClickListener listener) {
		clickListener = listener;
		attacher.setOnPhoneViewClickListener(listener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (attacherCleanedUp) {
			attacher = new PhotoViewAttacher(this);
			attacher.setOnPhoneViewClickListener(clickListener);
			attacherCleanedUp = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		attacher.cleanup();
		attacherCleanedUp = true;
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		attacher.update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		attacher.update();
	}
}
