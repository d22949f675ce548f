package com.caldelix.uni.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * Shows a web page, such as a person's profile on their social network (layout web): the page at
 * PARAMS_URL under the title PARAMS_NAME.
 */
public class WebActivity extends FatherActivity {
	public static final String PARAMS_NAME = "params_name";
	public static final String PARAMS_URL = "params_url";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra(PARAMS_NAME));
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.web_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// links open here rather than in a browser
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(PARAMS_URL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
