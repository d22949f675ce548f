/*
 * Shows an about page in a WebView, choosing one of three page URLs from the app locale in
 * onCreate and loading it when the view is built. A nested WebViewClient keeps each navigation
 * inside the WebView and switches three views between loading, loaded and error states. The
 * fragment and its client share the isError flag and the view fields, which setupView assigns
 * before it calls loadUrl. The TitleView listener and the consume hooks do nothing.
 */
package com.caldelix.uni.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.caldelix.uni.R;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.Locale;

public class AboutFlagment extends SuperCunsumeFragment implements
		android.view.View.OnClickListener {
	private ViewGroup mLoadingError;
	private ProgressBar mLoadingView;
	private WebView mAboutView;
	private Context mContext;
	private final String TAG = "AboutActivity";
	private final String ABOUT_PREFIX = "http://portal.example/appabout";
	private final String ABOUT_EN = "http://vendor.example/app/about/en_US";
	private final String ABOUT_CN = "http://vendor.example/app/about/zh_CN";
	private final String ABOUT_TW = "http://vendor.example/app/about/zh_TW";
	private String url = "";
	private Button backBtn;
	private boolean isError = false;
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
		}

		@Override
		public void onLeftButtonClicked(View v) {
		}

		@Override
		public void onInitialized(TitleView view) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FunctionUtil.clearWebViewCache(getActivity());
		Configuration cfg = getResources().getConfiguration();
		LogUtil.v(TAG, ""+cfg.locale.toString());
		// Only the locale returned here is compared below. Locale.CHINESE gives "zh" and
		// Locale.TAIWAN gives "zh_TW", and the match must be exact, so a returned zh_CN falls
		// through to the English page.
		Locale locale = FunctionUtil.changeToAppLocale(cfg.locale);
		
		if(locale.toString().equals(Locale.CHINESE.toString())){
			url = ABOUT_CN;
		}else if(locale.toString().equals(Locale.TAIWAN.toString())){
			url = ABOUT_TW;
		}else{
			url = ABOUT_EN;
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView");
		return setupView(inflater.inflate(R.layout.about, container, false));
	}

	private View setupView(View view) {
		mContext = getActivity();
		mLoadingView = (ProgressBar) view
				.findViewById(R.id.about_loading_progressBar);
		mLoadingView.setVisibility(View.VISIBLE);

		mLoadingError = (ViewGroup) view.findViewById(R.id.about_loading_erro);

		mAboutView = (WebView) view.findViewById(R.id.about_view);

	
		// JavaScript and zoom are turned on, the cache is cleared and the client is set before
		// loadUrl, so all of them apply to the first page load.
		mAboutView.getSettings().setJavaScriptEnabled(true);
		mAboutView.getSettings().setSupportZoom(true);
		mAboutView.getSettings().setBuiltInZoomControls(true);
		mAboutView.clearCache(true);
		mAboutView.setWebViewClient(new OneBoxWebViewClient());
		mAboutView.loadUrl(url);
		return view;
	}

	/**
	 * onPageStarted and onPageFinished change views only while isError is false, and
	 * onReceivedError sets that flag and shows the error panel.
	 */
	class OneBoxWebViewClient extends WebViewClient {

		public OneBoxWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v(TAG, "shouldOverrideUrlLoading ：" + url);
			// Loading the clicked URL in the same view and returning true keeps links inside this
			// WebView instead of handing them to another app.
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Log.v(TAG, "onLoadResource ：" + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished ：" + url);
			super.onPageFinished(view, url);

			// Without an error, this hides the spinner and the error panel and shows the page.
			// After an error, the error panel stays.
			if (!isError) {
				mLoadingError.setVisibility(View.GONE);
				mAboutView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.v(TAG, "onPageStarted ： " + url);
			super.onPageStarted(view, url, favicon);

			if (url != null && url.contains(ABOUT_PREFIX)) {
			}

			// Without an error, the page and the spinner are both shown while each new load runs.
			if (!isError) {
				mLoadingError.setVisibility(View.GONE);
				mAboutView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.v(TAG, "onReceivedError ： " + errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// isError is not cleared anywhere in this class, so later page starts and finishes
			// leave the error panel showing.
			isError = true;
			mLoadingError.setVisibility(View.VISIBLE);
			mAboutView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {

	}
	@Override
	protected void consumeAsync(ResponseHoldable holder) {

	}

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		return false;
	}

}
