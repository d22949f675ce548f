/*
 * Lets the user pick the app language from English, Chinese, Taiwan Chinese or "auto", showing a
 * marker image next to the current choice. setupView reads the stored locale string and shows the
 * matching marker. Language-button clicks only update focusLocale and the markers. The title bar's
 * right button and the back key both pass focusLocale to FunctionUtil.saveLocale and, when it
 * returns true, restart MainActivity. Only the right button also reports the language to the
 * server through requestChangeLanguage, and the left button finishes without saving.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.socket.model.action.setting.language.LanguageSendModel;
import com.caldelix.uni.client.socket.model.action.setting.language.LanguageTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.util.Locale;

public class LanguageActivity extends FatherActivity implements View.OnClickListener {
	private final String TAG = "LanguageActivity";
	private Button enBtn, zhBtn, twBtn, autoBtn, backBtn, saveBtn;
	private ImageView enView, zhView, twView, autoView;
	private Context context;
	/**
	 * String form of the selected Locale: "en", "zh" or "zh_TW" from the Locale constants, or the
	 * literal "auto".
	 */
	private String focusLocale = null;
	private TitleView mTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.languages);
		setupView();
	}

	private void setupView() {
		this.context = this;
		enBtn = (Button) findViewById(R.id.languages_choose_en_btn);
		enBtn.setOnClickListener(this);
		zhBtn = (Button) findViewById(R.id.languages_choose_zh_btn);
		zhBtn.setOnClickListener(this);
		twBtn = (Button) findViewById(R.id.languages_choose_tw_btn);
		twBtn.setOnClickListener(this);
		autoBtn = (Button) findViewById(R.id.languages_choose_auto_btn);
		autoBtn.setOnClickListener(this);

		enView = (ImageView) findViewById(R.id.languages_choose_en);
		zhView = (ImageView) findViewById(R.id.languages_choose_zh);
		twView = (ImageView) findViewById(R.id.languages_choose_tw);
		autoView = (ImageView) findViewById(R.id.languages_choose_auto);
		
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.main_tab_setting), R.drawable.return_btn);
		mTitleView.setTitle(getString(R.string.language_title));
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.save_btn);
		
		
		// The comparison ignores case; any stored value matching none of the three locales, "auto"
		// included, shows the auto marker.
		focusLocale = UserKeeper.readStringLocale(this);
		if (focusLocale.equalsIgnoreCase(Locale.CHINESE.toString())) {
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.VISIBLE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.GONE);
		} else if (focusLocale.equalsIgnoreCase(Locale.TAIWAN.toString())) {
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.VISIBLE);
			autoView.setVisibility(View.GONE);
		} else if (focusLocale.equalsIgnoreCase(Locale.ENGLISH.toString())) {
			enView.setVisibility(View.VISIBLE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.GONE);
		} else {
			enView.setVisibility(View.GONE);
			zhView.setVisibility(View.GONE);
			twView.setVisibility(View.GONE);
			autoView.setVisibility(View.VISIBLE);
		}
	}
	
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {
			// requestChangeLanguage is called whether or not saveLocale reported success; only the
			// restart depends on the result.
			boolean status = FunctionUtil.saveLocale(context, focusLocale);
			requestChangeLanguage();
			if (status) {
				Intent intent = new Intent(context, MainActivity.class);
				// CLEAR_TOP removes the activities above an existing MainActivity, so screens
				// built with the old language are dropped, and "flag_restart" marks this launch as
				// a restart.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag_restart", true);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			
			}

		@Override
		public void onInitialized(TitleView view) {
		}

		@Override
		public void onLeftButtonClicked(View v) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks are handled only when getEnable, given the view's hash code, returns true;
		// otherwise the selection is left unchanged.
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			case R.id.languages_choose_auto_btn:
				focusLocale = "auto";
				enView.setVisibility(View.GONE);
				zhView.setVisibility(View.GONE);
				twView.setVisibility(View.GONE);
				autoView.setVisibility(View.VISIBLE);
				
				break;
			case R.id.languages_choose_en_btn:
				focusLocale = Locale.ENGLISH.toString();
				enView.setVisibility(View.VISIBLE);
				zhView.setVisibility(View.GONE);
				twView.setVisibility(View.GONE);
				autoView.setVisibility(View.GONE);
				
				break;
			case R.id.languages_choose_zh_btn:
				focusLocale = Locale.CHINESE.toString();
				enView.setVisibility(View.GONE);
				zhView.setVisibility(View.VISIBLE);
				twView.setVisibility(View.GONE);
				autoView.setVisibility(View.GONE);

				break;
			case R.id.languages_choose_tw_btn:
				focusLocale = Locale.TAIWAN.toString();
				enView.setVisibility(View.GONE);
				zhView.setVisibility(View.GONE);
				twView.setVisibility(View.VISIBLE);
				autoView.setVisibility(View.GONE);
				
				break;
			default:
				break;
			}
		}
	}
	public void requestChangeLanguage() {
		LogUtil.v(TAG, "requestChangeLanguage");
		LanguageTaskHolder mLanguageTaskHolder = new LanguageTaskHolder();
		// The holder is marked as a service task and given its mark before the send model is built
		// from it.
		mLanguageTaskHolder.setServiceTask(true);
		mLanguageTaskHolder.buildMark();
		LanguageSendModel mSendModel = new LanguageSendModel(mLanguageTaskHolder);
		// The language sent is read back from UserKeeper, not taken from focusLocale.
		Locale locale = UserKeeper.readLocale(context);
		if (locale != null) {
			mSendModel.setLanguage(locale.toString());
		} else {
			// no stored locale: follow the system locale
			Resources res = getApplicationContext().getResources();
			Configuration cfg = res.getConfiguration();
			FunctionUtil.changeToAppLocale(cfg.locale);
	        UserKeeper.keepLocale(context, "auto");
		}
        
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(mSendModel.build());
		mRequestHolder.setTaskHolder(mLanguageTaskHolder);
		// The same holder goes into the request and the send call, with LanguageSendModel given as
		// the class argument.
		ConnectedServiceManager.send(this, mLanguageTaskHolder, mRequestHolder, LanguageSendModel.class);
	}
	@Override
	public void onBackPressed() {
		// Saves the same way as the right title button but skips requestChangeLanguage, so the
		// server is not told of the change.
		boolean status = FunctionUtil.saveLocale(context, focusLocale);
		if (status) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("flag_restart", true);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
}
