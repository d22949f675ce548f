/*
 * Collects a feedback text and an email address, checks them, and sends them as a suggestion
 * request through ConnectedServiceManager. The title bar's right button validates the input, shows
 * a progress dialog and calls suggest. suggest registers a fresh task holder and sends the request
 * tagged with it. The reply arrives in consumeAsync, which acts only when the reply's holder
 * equals the current one, and then drives the dialog through handler messages. Leaving by the back
 * key drops the holder, so a later reply is not acted on.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.task.suggestionui.SuggestionUIRequestHolder;
import com.caldelix.uni.client.task.suggestionui.SuggestionUITaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdviceActivity extends FatherConsumeActivity {
	
	private EditText advicePlatformView;
	private EditText adviceEmailView;
	private Context mContext;
	private TitleView mTitleView;
	
	private PureInfoDialog infoDialog;
	
	private final String TAG = "AdviceActivity";
	
	/**
	 * Codes for handler messages. OK and ERROR put a result text in the dialog. The FINISH codes
	 * close the dialog, and OK_FINISH also closes the activity.
	 */
	private final int HANDLER_RESULT_OK = -1;
	private final int HANDLER_RESULT_ERROR = -2;
	private final int HANDLER_RESULT_ERROR_FINISH = -3;
	private final int HANDLER_RESULT_OK_FINISH = -4;
	
	/**
	 * Limit the textWatcher checks against FunctionUtil.getStringLength of the current platform
	 * text plus the net characters an edit adds.
	 */
	private int MAX_COUNT = 30;
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		
		// Rejects an edit that would push the platform text past MAX_COUNT
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// after - count is the net growth: pasting 5 characters over nothing selected gives 5,
			// and with 28 counted already, 28 + 5 = 33 > 30, so the old text s is put back and the
			// cursor returned to start. Deletions and same-size replacements skip the check.
			if (after - count > 0) {
				if (FunctionUtil.getStringLength(s) + (after - count) > MAX_COUNT) {
					advicePlatformView.setText(s);
					advicePlatformView.setSelection(start);
				}
			}
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advice_layout);
		setupView();
	}

	@Override
	public void onBackPressed() {
		// Unregistering and clearing the holder makes a reply that arrives after leaving fail the
		// equals check in consumeAsync.
		if (mSuggestionUITaskHolder != null) {
			unregister(mSuggestionUITaskHolder);
			mSuggestionUITaskHolder = null;
		}
		finish();
		overridePendingTransition(R.anim.down_closed, 0);
	}
	
	private void setupView() {
		mContext = this;
		advicePlatformView = (EditText) findViewById(R.id.advice_layout_platform);
		advicePlatformView.addTextChangedListener(textWatcher);
		adviceEmailView = (EditText) findViewById(R.id.advice_layout_email);
		
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		// One dialog is reused for every send, with its text switched between loading, success and
		// failure.
		infoDialog = new PureInfoDialog(this, "", true);
		mTitleView.setTitleListener(mTitleViewListener);
		
		mTitleView.showLeft(true);
		mTitleView.showRight(true);
		mTitleView.changeLeftText(getString(R.string.dialog_cancle));
		mTitleView.setTitle(getString(R.string.title_advice));
		mTitleView.changeRightBackground(R.drawable.save_btn);
	}

	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		@Override
		public void onRightButtonClicked(View v) {
			String tempStr = advicePlatformView.getEditableText().toString();
			// Both fields pass through FunctionUtil.replaceBlank before checking, so what is
			// checked and sent is the processed text, not the raw field content.
			tempStr = FunctionUtil.replaceBlank(tempStr);
			String emailStr = adviceEmailView.getEditableText().toString();
			emailStr = FunctionUtil.replaceBlank(emailStr);
			Pattern p  = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); 
			Matcher m = p.matcher(emailStr); 
			// Empty content is reported before the email is looked at, so one tap gives at most
			// one toast.
			if ((tempStr==null) || tempStr.equalsIgnoreCase("")){
				Toast.makeText(mContext, getString(R.string.advice_warning_null), Toast.LENGTH_SHORT).show();
			} else {
				if (!m.matches()) {
					Toast.makeText(mContext, getString(R.string.advice_wraning_email), Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is shown before the request goes out because every handler case
					// acts only while isShowing is true.
					infoDialog.show();
					infoDialog.updateContent(getString(R.string.advice_loading));
					suggest(tempStr, emailStr);
				}
			}
		}
		@Override
		public void onLeftButtonClicked(View v) {
			finish();
			overridePendingTransition(R.anim.down_closed, 0);
		}
		@Override
		public void onInitialized(TitleView view) {
		}
	};
	
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity;
     * consumeAsync posts here instead of touching the dialog itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
            switch (msg.what) {
				case HANDLER_RESULT_OK:
					// Success switches the text and closes the dialog 1 s later; the OK_FINISH
					// message that arrives 1.5 s after OK then finishes the activity.
					if (infoDialog.isShowing()) {
						infoDialog.updateContent(getString(R.string.advice_succcess));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										infoDialog.cancel();
									}
								});
							}
						}, 1000);
					}
					break;
				case HANDLER_RESULT_ERROR:
					// Failure closes the dialog but leaves the activity open, so the user can edit
					// and tap save again.
					if (infoDialog.isShowing()) {
						infoDialog.updateContent(getString(R.string.advice_failed));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										infoDialog.cancel();
									}
								});
							}
						}, 1000);
					}
					break;
				case HANDLER_RESULT_ERROR_FINISH:
					if (infoDialog.isShowing()) {
						infoDialog.cancel();
					}
					break;
				case HANDLER_RESULT_OK_FINISH:
					if (infoDialog.isShowing()) {
						infoDialog.cancel();
					}
					// Finishes even when the 1 s timer has already closed the dialog.
					finish();
					overridePendingTransition(R.anim.down_closed, 0);
					break;
			}
		}
    };
	
	private SuggestionUITaskHolder mSuggestionUITaskHolder = null;

    private void suggest(String content, String mail) {
    	// A new holder per send, marked and registered, lets consumeAsync recognise its reply by
    	// comparing against the current holder.
    	mSuggestionUITaskHolder = new SuggestionUITaskHolder();
    	mSuggestionUITaskHolder.buildMark();
    	if (register(mSuggestionUITaskHolder)) {
    		LogUtil.e(TAG, "mSuggestionUITaskHolder register success");
    	}
    	SuggestionUIRequestHolder suggestionUIRequest = new SuggestionUIRequestHolder();
    	suggestionUIRequest.content = content;
    	suggestionUIRequest.mail = mail;
		// The request carries its holder, which comes back as responseHolder.mTaskHolder.
		suggestionUIRequest.setTaskHolder(mSuggestionUITaskHolder);
		ConnectedServiceManager.send(AdviceActivity.this, mSuggestionUITaskHolder,
				suggestionUIRequest, SuggestionUIRequestHolder.class);
    }
	
    @Override
    protected void consumeAsync(ResponseHoldable responseHolder) {
		LogUtil.v(TAG, "consume");
		// Any non-null errorCode counts as failure. In both branches the holder is unregistered
		// before the UI is told.
		if (responseHolder.mTaskHolder.equals(mSuggestionUITaskHolder)) {
			if (responseHolder.errorCode != null) {
				unregister(mSuggestionUITaskHolder);
				handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
			} else {
				unregister(mSuggestionUITaskHolder);
				handler.sendEmptyMessage(HANDLER_RESULT_OK);
				// After success the timeline is: at 0 the success text, at 1000 ms the dialog
				// closes, at 1500 ms the activity finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(HANDLER_RESULT_OK_FINISH);
					}
				}, 1500);
			}
		}
    }

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		// Returns false for every holder; replies are handled only in consumeAsync.
		return false;
	}
}
