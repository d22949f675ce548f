/*
 * Adds a loading overlay with a prompt text and a progress spinner to a separate loadingContent
 * container, not to this view. Each constructor inflates and attaches that overlay hidden. The
 * state methods set the prompt text and show or hide the spinner, while hideView and showView
 * control the overlay as a whole.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.prinolix.utils.LogUtil;

public class LoadingView extends MainCentreContainerBase implements View.OnClickListener{

	private String TAG = "LoadingView";
	private Context mContext;
	private View loadingView;
	private TextView textView;
	private ProgressBar progress;
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
	private ViewGroup loadingContent;

	/**
	 * Both constructors require loadingContent, because setupView adds the inflated overlay to it
	 * straight away.
	 */
	public LoadingView(Context context,AttributeSet attrs,ViewGroup loadingContent) {
		super(context,attrs);
		LogUtil.v(TAG,"create 2");
		mContext = context;
		this.loadingContent = loadingContent;
		setupView();
	}
	public LoadingView(Context context,ViewGroup loadingContent) {
		super(context);
		LogUtil.v(TAG,"create 1");
		mContext = context;
		this.loadingContent = loadingContent;
		setupView();
	}

	@Override
	public void hideView() {
		super.hideView();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showView() {
		super.hideView();
		progress.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void setupView() {

		// The layout is inflated with no parent, so params supplies its size when it is added to
		// loadingContent.
		loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
		loadingView.setLayoutParams(params);


		textView = (TextView)loadingView.findViewById(R.id.tv_prompt);
		progress = (ProgressBar)loadingView.findViewById(R.id.loading_progressBar);
		loadingContent.addView(loadingView);
		loadingView.setVisibility(View.GONE);
	}

	public void Start()
	{
		new Thread(){
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}
	/**
	 * Error and done states look the same: the text changes and the spinner hides, but the overlay
	 * stays visible.
	 */
	public void erroStates(String txt) {
		setTextViewTxt(txt);
		progress.setVisibility(View.GONE);
	}

	public void setTextViewTxt(String txt)
	{
		textView.setText(txt);
	}
	/**
	 * Shows the spinner again, which reverses erroStates and doneStates.
	 */
	public void doingStates(String txt) {
		setTextViewTxt(txt);
		progress.setVisibility(View.VISIBLE);
	}

	public  void doneStates(String txt) {
		setTextViewTxt(txt);
		progress.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
	}
}
