/*
 * Shows one picture full size, with a percentage overlay while it loads. notifySetupView must run
 * before the other methods, because it inflates the layout and finds the views they use.
 * updateRate shows the overlay with a new percentage, and updateView sets the bitmap, hides the
 * overlay and sets canOp. A single tap on the picture sends message 73 to the handler given
 * through setHandler.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.ui.photoview.PhotoView;
import com.caldelix.uni.ui.photoview.PhotoViewAttacher;
import com.prinolix.utils.LogUtil;

public class SinglePicPreviewView extends MainCentreContainerBase implements View.OnClickListener {

	private final String TAG = "SinglePicPreviewView";

	private Context mContext;
	/** 加载进度 */
	private TextView progressTextView;
	/** 加载进度 */
	private ProgressBar progressView;
	/** 预览 */
	private PhotoView photoView;
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	private ViewGroup progressViewGroup;

	private Handler handler;

	private PhotoViewAttacher mAttacher = null;
	/**
	 * False until updateView supplies a bitmap; owners read it through isCanOp.
	 */
	private boolean canOp = false;
	
	/**
	 * Last percentage shown. Float concatenation gives text such as "0.0%" at setup or "42.5%" for
	 * 42.5f.
	 */
	private float rate = 0;
	private long progress = 0;

	public boolean isCanOp() {
		return canOp;
	}

	public void setCanOp(boolean canOp) {
		this.canOp = canOp;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public SinglePicPreviewView(Context context) {
		super(context);
		mContext = context;
	}

	public void notifySetupView() {
		setupView();
	}

	/**
	 * 加载图片
	 * 
	 * @param bitmap
	 */
	public void updateView(Bitmap bitmap) {
		photoView.setImageBitmap(bitmap);
		// INVISIBLE hides the overlay, and a later updateRate makes it visible again.
		progressViewGroup.setVisibility(View.INVISIBLE);
		canOp = true;
	}
	public void updateRate(float rate){
		progressViewGroup.setVisibility(View.VISIBLE);
		this.rate = rate;
		progressTextView.setText(rate+"%");
	}

	/**
	 * 加载预览布局
	 */
	private void setupView() {
		LogUtil.v(TAG, "setupView");

		// Inflated with a null parent, so the params set next supply the match-parent size when
		// the view is added.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_serial_pics_preview_item, null);
		v.setLayoutParams(params);
		addView(v);

		progressViewGroup = (ViewGroup) v.findViewById(R.id.img_load_layout);
		progressTextView = (TextView) v.findViewById(R.id.img_load_text);
		progressTextView.setText(rate+"%");
		progressView = (ProgressBar) v.findViewById(R.id.img_load_progress);

		photoView = (PhotoView) v.findViewById(R.id.view_image_preview_id);
		photoView.setOnPhoneViewClickListener(new PhotoViewAttacher.OnPhoneViewClickListener() {
			@Override
			public void onClicked() {
				// 单击预览图
				Message msg = new Message();
				msg.what = 73;
				// handler must be set through setHandler before the first tap.
				handler.sendMessage(msg);
			}
		});
		// Transparent placeholders stay until updateView supplies the bitmap.
		photoView.setBackgroundResource(R.drawable.transparent);
		photoView.setImageResource(R.drawable.transparent);
		photoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

}
