/*
 * Shows an about page in a WebView, picking the English, simplified Chinese or Taiwan page from
 * the device locale after it passes through FunctionUtil.changeToAppLocale. onCreate fixes the URL
 * and sets up the title bar, then setupView wires the WebView and starts the load. The inner
 * WebViewClient switches among three views: the progress bar, the WebView and an error panel. The
 * isError flag is shared between them, so once an error is reported the start and finish callbacks
 * no longer bring the page back into view.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.caldelix.uni.R;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.Locale;

public class AboutActivity extends FatherActivity implements View.OnClickListener {
	private Button backBtn;
	private final String TAG = "AboutActivity";
	private final String ABOUT_PREFIX = "http://portal.example/appabout";
	private final String ABOUT_EN = "http://site.example/app/about/en_US";
	private final String ABOUT_CN = "http://site.example/app/about/zh_CN";
	private final String ABOUT_TW = "http://site.example/app/about/zh_TW";
	private WebView mAboutView;
	private ProgressBar mLoadingView;
	private ViewGroup mLoadingError;
	private TitleView mTitleView;
	private Context mContext;
	private String url = "";
	private boolean isError = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		FunctionUtil.clearWebViewCache(AboutActivity.this);
		Configuration conf = getResources().getConfiguration();
		LogUtil.v(TAG, conf.locale.toString()+"");
		Locale locale = FunctionUtil.changeToAppLocale(conf.locale);
		// The string forms are compared: Locale.CHINESE prints as "zh" and Locale.TAIWAN as
		// "zh_TW". A returned locale printing as "zh_TW" gets the Taiwan page and exactly "zh"
		// gets the simplified Chinese page, while anything else, such as "fr_FR", falls to
		// English.
		if(locale.toString().equals(Locale.CHINESE.toString()))
			url = ABOUT_CN;
		else  if(locale.toString().equals(Locale.TAIWAN.toString()))
			url = ABOUT_TW;
		else
			url = ABOUT_EN;
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.title_bar_setting), R.drawable.return_btn);
		mTitleView.setTitle(getString(R.string.setting_about));
		// Must run after url is chosen above, because setupView loads it straight away.
		setupView();
	}
	
	private void setupView() {
		mContext = this;
		mLoadingView = (ProgressBar) findViewById(R.id.about_loading_progressBar);
		// The spinner is shown before the load starts, and the client callbacks hide it again.
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingError = (ViewGroup) findViewById(R.id.about_loading_erro);
		mAboutView = (WebView) findViewById(R.id.about_view);
		mAboutView.getSettings().setJavaScriptEnabled(true);
		mAboutView.getSettings().setSupportZoom(true);
		mAboutView.getSettings().setBuiltInZoomControls(true);
		// clearCache(true) also removes disk-cached files, so each opening of the screen fetches
		// the page anew.
		mAboutView.clearCache(true);
		// The client is set before loadUrl so that the first load already reports to it.
		mAboutView.setWebViewClient(new OneBoxWebViewClient());
		mAboutView.loadUrl(url);
	}
	
	class OneBoxWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.v(TAG, "shouldOverrideUrlLoading ："+url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Log.v(TAG, "onLoadResource ："+url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.v(TAG, "onPageFinished ："+url);
			super.onPageFinished(view, url);
			// Skipped after an error, so the error panel stays up when a failed load still reports
			// finishing.
			if(!isError){
				mLoadingError.setVisibility(View.GONE);
				mAboutView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.v(TAG, "onPageStarted ： "+url);
			super.onPageStarted(view, url, favicon);
			if (null != url && url.contains(ABOUT_PREFIX)){
				
			}
			if (!isError) {
				mLoadingError.setVisibility(View.GONE);
				mAboutView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.v(TAG, "onReceivedError ： "+errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Nothing in this class clears the flag, so after one failure the page stays hidden
			// for the rest of the screen's life.
			isError = true;

			mLoadingError.setVisibility(View.VISIBLE);
			mAboutView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
	}
	
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
		}

		@Override
		public void onLeftButtonClicked(View v) {
			// The left title button, labelled with the settings title, just closes this screen.
			finish();
		}

		@Override
		public void onInitialized(TitleView titleView) {
			
		}

	};
}
