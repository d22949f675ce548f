/*
 * Screen where the user types feedback of up to 200 characters and submits it from the title bar's
 * save button. A TextWatcher trims the text and keeps a count label in step. requestFeedBack sends
 * the text through ConnectedServiceManager with a new FeedBackUITaskHolder. consume turns the
 * reply into a Handler message. On success the text is returned to the caller with RESULT_OK and
 * the screen closes; on failure a toast is shown.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.task.feedbackui.FeedBackUIRequestHolder;
import com.caldelix.uni.client.task.feedbackui.FeedBackUIResponseHolder;
import com.caldelix.uni.client.task.feedbackui.FeedBackUITaskHolder;
import com.caldelix.uni.object.ObjectFeedBackResult;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class FeedBackActivity extends FatherActivity implements OnClickListener,OnKeyListener,ResultConsumer {
	private Button backBtn ;
	private Button saveBtn;
	private final int SAVE_OK = 1;
	private final int SAVE_ERROR = 2;
	private Context mContext;
	private EditText mEidtText;
	private TextView contentCountTxt;
	private final String TAG = "FeedBackActivity";
	private String nowContent = "";
	private ObjectFeedBackResult oFeedback;
	/**
	 * Limit in String.length units. textWatcher cuts anything longer down to this many.
	 */
	private int textLimitSize = 200;
	private TitleView mTitleView;
	private FeedBackUITaskHolder feedBackHolder;
	private PureInfoDialog infoDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		setupView();
	}
	
	public void setupView() {
		mContext = this;
		mEidtText = (EditText)findViewById(R.id.feedback_content);
		mEidtText.setText(nowContent);
		contentCountTxt = (TextView)findViewById(R.id.invite_content_count);
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(mContext.getString(R.string.main_tab_setting), R.drawable.return_btn);
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.save_btn);
		mTitleView.setTitle(mContext.getString(R.string.title_feedback));
		
		CharSequence text = mEidtText.getText();  
        String content = mEidtText.getText().toString();

        // 光标移到文本末尾
        if (text instanceof Spannable) {  
        	 Spannable spanText = (Spannable)text;  
             Selection.setSelection(spanText, text.length());  
        }  
		// The counter uses FunctionUtil.getStringLength, not String.length, for the text the field
		// starts with.
		contentCountTxt.setText(String.valueOf(FunctionUtil
				.getStringLength(content))
			);
		
		mEidtText.addTextChangedListener(textWatcher);
		// Built once with its loading text; requestFeedBack shows it on each submit.
		infoDialog = new PureInfoDialog(this, "", true);
		infoDialog.updateContent(getString(R.string.advice_loading));
		
	}
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
	        // Runs after every edit. For example, a paste that reaches 205 chars is cut to the
	        // first 200. The setText call re-enters this method with 200 chars, which takes the
	        // else branch; the outer call then sets the counter to 200.
	        String content = mEidtText.getText().toString();
			if(content.length()> textLimitSize)
			{
				content = content.substring(0, textLimitSize);
				mEidtText.setText(content);
				// setText moves the cursor, so it is put back at the end of the trimmed text.
				mEidtText.setSelection(content.length());
				contentCountTxt.setText(
						new StringBuilder()
								.append(textLimitSize));
			}else
			{
				contentCountTxt.setText(String.valueOf(FunctionUtil
						.getStringLength(content))
					);
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * 要提交给服务器的title对象监听
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		
		@Override
		public void onInitialized(TitleView view) {
			
		}
		
		@Override
		public void onRightButtonClicked(View v) {
			// The right title button carries the save drawable and submits the current text.
			requestFeedBack();
			
		}
		
		@Override
		public void onLeftButtonClicked(View v) {
			finish();
			
		}
	};
	@Override
	public void onClick(View v) {
		// Repeated taps on the same view within 1.5 seconds are ignored through getEnable.
		if(getEnable(v.hashCode()))
		{
			switch (v.getId()) {
			}
		}
	}

	/**
	 * Sends the editor's text as it stands at tap time. A new holder replaces feedBackHolder on
	 * each submit, and the send proceeds even if register returns false.
	 */
	private void requestFeedBack() {
		infoDialog.show();
		feedBackHolder = new FeedBackUITaskHolder();
		feedBackHolder.buildMark();
		if (ClientTaskManager.register(this, feedBackHolder)) {
			LogUtil.e(TAG, "db query feedback register success");
		}

		FeedBackUIRequestHolder feedBackRequest = new FeedBackUIRequestHolder();
		feedBackRequest.content = mEidtText.getEditableText().toString();
		feedBackRequest.setTaskHolder(feedBackHolder);
		ConnectedServiceManager.send(this, feedBackHolder, feedBackRequest,FeedBackUITaskHolder.class);
	
	}
	
	
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the chat_group_name_content view refreshes the counter. Returning true for every
		// view and key tells the framework the event was handled.
		switch (v.getId()) {
			case R.id.chat_group_name_content:
				{
					String content = mEidtText.getText().toString();
					contentCountTxt.setText(new StringBuilder(String.valueOf(FunctionUtil.getStringLength(content))));
							
				}
		        
				break;
		}				
		return true;
	}		        
	
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch(msg.what)
			{
			case SAVE_OK:
			{
				// Cancels only while the dialog is still showing.
				if(infoDialog.isShowing()){
					infoDialog.cancel();
				}
				Toast.makeText(mContext,mContext.getString(R.string.feedback_success),Toast.LENGTH_LONG).show();
				// Hands the submitted text back to the caller under the "content" extra. setResult
				// runs before finish so the caller receives it.
				Intent intent = new Intent();
				intent.putExtra("content", mEidtText.getEditableText().toString());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
			case SAVE_ERROR:
			{
				if(infoDialog.isShowing()){
					infoDialog.cancel();
				}
				// On failure the screen stays open with the text intact, so the user can submit
				// again.
				Toast.makeText(mContext,mContext.getString(R.string.feedback_faild),Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};

	/**
	 * Only a responseState of FLAG_REQUEST_OK counts as success; any other value posts SAVE_ERROR.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(TAG, "consume");
		if (holder instanceof FeedBackUIResponseHolder) {
			FeedBackUIResponseHolder mHolder = (FeedBackUIResponseHolder) holder;
			if (mHolder.responseState == FeedBackUIResponseHolder.FLAG_REQUEST_OK) {
				handler.sendEmptyMessage(SAVE_OK);
			} else {
				handler.sendEmptyMessage(SAVE_ERROR);
			}
		} 
	}

}
