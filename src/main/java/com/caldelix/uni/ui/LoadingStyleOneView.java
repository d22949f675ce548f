/*
 * Inflates the loading_style_one layout into a caller-supplied container at construction, then
 * switches it between an in-progress panel and an error panel. The helper is not itself a View; it
 * only controls the inflated view's visibility. Tapping the error panel switches back to the
 * in-progress panel and asks the OnLoadingClickListener to reload.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldelix.uni.R;

public class LoadingStyleOneView implements View.OnClickListener {

	private String TAG = "LoadingStyleOneView";
	private Context mContext;
	private View loadingView;
	/** 正在loading中 **/
	private ViewGroup loadingOngoingView;
	private ViewGroup loadingErrorView;
	private Animation loadingAnimation;
	private ImageView loadingAnimationView;
	/**
	 * MATCH_PARENT in both directions makes the overlay fill the container it is added to.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
	private ViewGroup loadingContent;
	private OnLoadingClickListener listener = null;

	public LoadingStyleOneView(Context context, ViewGroup loadingContent) {
		this.mContext = context;
		this.loadingContent = loadingContent;
		setupView();
	}

	public void hideView() {
		loadingView.setVisibility(View.GONE);
	}

	public void showView() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * The inflated view is added to loadingContent and then hidden, so it stays invisible until
	 * one of the state methods shows it.
	 */
	private void setupView() {

		loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_style_one, null);
		loadingView.setLayoutParams(params);

		loadingErrorView = (ViewGroup) loadingView.findViewById(R.id.info_loading_error);
		loadingErrorView.setOnClickListener(this);
		loadingOngoingView = (ViewGroup) loadingView.findViewById(R.id.info_loading);

		loadingContent.addView(loadingView);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Shows the outer view as well, so this works even after hideView or doneStates.
	 */
	public void errorStates() {
		loadingView.setVisibility(View.VISIBLE);
		loadingOngoingView.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.VISIBLE);
	}

	public void setTextViewTxt(String txt) {
	}

	public void doingStates() {
		loadingView.setVisibility(View.VISIBLE);
		loadingOngoingView.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
	}

	/**
	 * Only the outer view is hidden; the inner panels keep their last visibility until the next
	 * state method.
	 */
	public void doneStates() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The panel switches to in-progress before the listener is called, so the retry is shown
		// as loading at once.
		case R.id.info_loading_error: {
			doingStates();
			if (this.listener != null) {
				this.listener.onReloadingClick();
			}
			break;
		}
		}

	}

	public OnLoadingClickListener getListener() {
		return listener;
	}

	public void setListener(OnLoadingClickListener listener) {
		this.listener = listener;
	}

	public interface OnLoadingClickListener {

		void onReloadingClick();
	}
}
