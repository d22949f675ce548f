/*
 * Hosts several overlay panels inside an inflated layout: loading, error, two empty states, a
 * friend-choose empty state and a no-data panel. onFinishInflate looks up the child views by id
 * and hides all of them except the no-data panel. Each show or hide method toggles one panel
 * without touching the others, so callers switch states by pairing calls. Clicks on the error
 * panel and on the add-contacts button are forwarded to the LoadingViewListener.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * 自实现加载刷新视图
 * 
 */
public class LoadingPageView extends RelativeLayout implements
		View.OnClickListener {
	public static int FLAG_TYPE = 0;
	private ProgressBar mProgressBar;
	private ProgressBar infoBar;
	private ViewGroup loadingView;
	private ViewGroup errorView;
	private ImageView loadingImg;
	private ImageView laodingErrorImg;
	private ViewGroup emptyView;
	private ViewGroup emptyView1;
	private ViewGroup nodatasView;
	private TextView emptytext1;
	private TextView emptytext2;
	private Button addContacts;
	private ViewGroup emptyFriendChoose;
	private ImageView emptyImage;
	/** 事件 */
	private LoadingViewListener mListener;

	public ViewGroup getEmptyFriendChoose() {
		return emptyFriendChoose;
	}

	public void setEmptyFriendChoose(ViewGroup emptyFriendChoose) {
		this.emptyFriendChoose = emptyFriendChoose;
	}

	public LoadingPageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LoadingPageView(Context context) {
		super(context);
	}

	/**
	 * Both constructors do no setup, so every child lookup happens here once the XML children
	 * exist; a layout lacking any of these ids fails at the first setVisibility or
	 * setOnClickListener.
	 */
	@Override
	protected void onFinishInflate() {

		loadingImg = (ImageView) this.findViewById(R.id.loading_img);
		laodingErrorImg = (ImageView) this.findViewById(R.id.loading_error_img);
		mProgressBar = (ProgressBar) this.findViewById(R.id.loading_progress);
		loadingView = (ViewGroup) this.findViewById(R.id.loading);
		loadingView.setVisibility(GONE);
		emptyView = (ViewGroup) this.findViewById(R.id.loading_empty);
		emptyView.setVisibility(GONE);
		emptyView1 = (ViewGroup) this.findViewById(R.id.loading_empty1);
		emptyView1.setVisibility(GONE);
		errorView = (ViewGroup) this.findViewById(R.id.loading_erro);
		errorView.setVisibility(GONE);
		emptyFriendChoose = (ViewGroup) this.findViewById(R.id.loading_empty_friend_choose);
		emptyFriendChoose.setVisibility(GONE);
		emptyImage = (ImageView) findViewById(R.id.error_img);
		emptytext1 = (TextView) findViewById(R.id.empty_or_erro_text1);
		emptytext2 = (TextView) findViewById(R.id.empty_or_erro_text2);
		addContacts = (Button) findViewById(R.id.add_contacts);
		addContacts.setOnClickListener(this);
		nodatasView = (ViewGroup) this.findViewById(R.id.loading_nodatas);
		errorView.setOnClickListener(this);
		// onInitialized fires only if setTitleListener was called before inflation finished; a
		// listener set later never receives it.
		if (mListener != null)
			mListener.onInitialized(this);
		super.onFinishInflate();
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? VISIBLE : GONE);
	}

	public void setTitleListener(LoadingViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * 设置空视图图片及文字
	 */
	public void setEmptyView(int rsid, String text1, String text2) {
		emptyImage.setBackgroundResource(rsid);
		emptytext1.setText(text1);
		emptytext2.setText(text2);
	}

	/**
	 * Does not hide the loading or empty panels; the caller must hide any that are showing.
	 */
	public void showError() {
		errorView.setVisibility(VISIBLE);
	}

	public void showLoading() {
		loadingView.setVisibility(VISIBLE);
	}

	public void showEmpty() {
		emptyView.setVisibility(VISIBLE);
	}

	public void showEmpty1() {
		emptyView1.setVisibility(VISIBLE);
	}
	
	public void showChooseEmpty() {
		emptyFriendChoose.setVisibility(VISIBLE);
	}
	public void hidehooseEmpty() {
		emptyFriendChoose.setVisibility(GONE);
	}

	public void showNodata() {
		nodatasView.setVisibility(VISIBLE);
	}

	public void hideNodatas() {
		nodatasView.setVisibility(GONE);
	}

	public void hideError() {
		errorView.setVisibility(GONE);
	}

	public void hideLoading() {
		loadingView.setVisibility(GONE);
	}

	public void hideEmpty() {
		emptyView.setVisibility(GONE);
	}

	public void hideEmpty1() {
		emptyView1.setVisibility(GONE);
	}

	public void changeLoadingImg(int rsid) {
		loadingImg.setBackgroundResource(rsid);
	}

	public void changeLoadingError(int rsid) {
		laodingErrorImg.setBackgroundResource(rsid);
	}

	@Override
	public void onClick(View v) {
		// Only errorView and addContacts register this class as their click listener, and each is
		// routed to its own callback by id.
		if (v.getId() == R.id.loading_erro) {
			if (mListener != null)
				mListener.onErrorClicked(v);
		} else if (v.getId() == R.id.add_contacts) {
			if (mListener != null)
				mListener.onAddContactsClick(v);
		}
	}

	/**
	 * 事件
	 * 
	 */
	public interface LoadingViewListener {
		void onInitialized(LoadingPageView v);

		void onErrorClicked(View v);

		void onAddContactsClick(View v);
	}

}
