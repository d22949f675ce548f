/*
 * Edits a chat group's announcement text, which arrives through the PARAM_SESSION_ID and
 * PARAM_CONTENT extras, and sends it to the service when the title bar's right button is pressed.
 * A TextWatcher keeps a length counter current and rejects any edit that would take the text past
 * MAX_COUNT. requestChangeNotice registers a new UpdateChatUITaskHolder with ClientTaskManager and
 * sends the request through ConnectedServiceManager. consume then matches the response to that
 * holder, unregisters it and closes the progress dialog. On FLAG_REQUEST_OK the edited text is
 * returned under PARAM_CONTENT with RESULT_OK and the activity finishes; otherwise it stays open
 * for another attempt.
 */
package com.caldelix.uni.activity;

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
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUIRequestHolder;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUIResponseHolder;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUITaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class ChatGroupAnnouncementActivity extends FatherActivity implements View.OnClickListener, View.OnKeyListener, ResultConsumer{
	public static final String PARAM_SESSION_ID = "session_id";
	/**
	 * Key for the incoming announcement text, and also for the saved text put in the result
	 * intent.
	 */
	public static final String PARAM_CONTENT = "content";
	
	private final int SAVE_OK = 1;
	private final int SAVE_ERROR = 2;
	
	private final String TAG = "ChatGroupAnnouncementActivity";
	
	private PureInfoDialog infoDialog;
	
	private EditText mEditText;
	
	private String sessionId = "";
	private String nowContent = "";
	
	private TextView contentCountTxt;
	/**
	 * Limit used by the text watcher and shown as the counter's denominator; for example, a length
	 * of 12 shows as 12/60.
	 */
	private int MAX_COUNT = 60;
	UpdateChatUITaskHolder mUpdateChatUITaskHolder = null;
	
	private Context mContext;
	private TitleView mTitleView;
	
	private TextWatcher textWatcher = new TextWatcher() {
		private CharSequence overLimitText;
		private int overLimitStart;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Runs after the edit has been applied, so it replaces the count shown by
			// beforeTextChanged with the count of the full current text.
			contentCountTxt.setText(FunctionUtil.getStringLength(mEditText
					.getText())
					+ "/" + MAX_COUNT);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Reject input that would push the text past MAX_COUNT: the text from before this edit
			// is kept, and afterTextChanged writes it back with the cursor where the edit began.
			if ((after - count > 0)
					&& ((FunctionUtil.getStringLength(s) + after - count) > MAX_COUNT)) {
				// With a length of 58 from FunctionUtil.getStringLength and an insertion of 5
				// characters replacing none, 58 + 5 - 0 = 63 > 60, so the pre-edit text is saved.
				// Deletions and same-size replacements have after - count <= 0 and are never
				// rejected.
				overLimitText = s.toString();
				overLimitStart = start;
			}

			contentCountTxt.setText(FunctionUtil.getStringLength(s) + "/"
					+ MAX_COUNT);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (overLimitText != null) {
				CharSequence old = overLimitText;
				// Cleared before replace, because replace fires the watcher again. In that nested
				// pass after - count is negative, so nothing is flagged, and the nested
				// afterTextChanged finds null and does not restore a second time.
				overLimitText = null;
				s.replace(0, s.length(), old);
				mEditText.setSelection(overLimitStart);
			}
		}
	};
	
	/**
	 * Handles SAVE_OK and SAVE_ERROR with the same outcomes as consume, except that the toasts use
	 * LENGTH_LONG.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			
			switch(msg.what){
			case SAVE_OK:
				if(infoDialog.isShowing()) 
					infoDialog.cancel();
				Toast.makeText(mContext, mContext.getString(R.string.chat_group_update_notice_success), Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra(PARAM_CONTENT, mEditText.getEditableText().toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case SAVE_ERROR:
				if(infoDialog.isShowing()) 
					infoDialog.cancel();
				Toast.makeText(mContext, mContext.getString(R.string.chat_group_update_notice_failed), Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_group_announcement);
		setupView();
	}

	public void setupView() {
		Intent intent = getIntent();
		sessionId = intent.getStringExtra(PARAM_SESSION_ID);
		nowContent = intent.getStringExtra(PARAM_CONTENT);
		
		mContext = this;
		this.mTitleView = (TitleView) findViewById(R.id.main_title_view);
		this.mTitleView.setTitleListener(this.mTitleViewListener);
		this.mTitleView.showLeft(true);
		this.mTitleView.changeLeftBackground(mContext.getString(R.string.title_group_info), R.drawable.return_btn);
		this.mTitleView.showRight(true);
		this.mTitleView.changeRightBackground(R.drawable.save_btn);
		
		this.mTitleView.setTitle(mContext.getString(R.string.goup_info_announcement));
		
		// Progress dialog that requestChangeNotice shows and that consume or the handler cancels
		// when a result arrives.
		infoDialog = new PureInfoDialog(this, "", true);
		
		mEditText = (EditText) findViewById(R.id.chat_group_announcement_content);
		mEditText.setText(nowContent);
		
		mEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mEditText.setError(null);
			}
		});

		contentCountTxt = (TextView) findViewById(R.id.invite_content_count);
		
		// Moves the cursor to the end of the preloaded announcement, so typing continues after it.
		Editable etext = mEditText.getText();
		String str = mEditText.getText().toString();
		if (etext instanceof Spannable) {
			// 将Editable对象转换成Spannable对象
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());
		}
		
		// The watcher is attached after setText, so the preloaded text did not trigger it; this
		// line sets the counter for the starting text.
		contentCountTxt.setText(FunctionUtil.getStringLength(str) + "/"
				+ MAX_COUNT);
		mEditText.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {

			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Recounts the content field on key events. Returning true marks every key event reaching
		// this listener as handled.
		switch (v.getId()) {
		case R.id.chat_group_announcement_content:
			String str = mEditText.getText().toString();
			contentCountTxt.setText(FunctionUtil.getStringLength(str) + "/"
					+ MAX_COUNT);
			break;
		}
		return true;
	}

	private void requestChangeNotice() {
		infoDialog.show();
		infoDialog.updateContent(getString(R.string.defaule_account_loading));
		LogUtil.v(TAG, "execute requestChangeName");
		
		// A new holder is made for each save; consume uses equals to compare each response's task
		// holder against the current one.
		mUpdateChatUITaskHolder = new UpdateChatUITaskHolder();
		mUpdateChatUITaskHolder.buildMark();
		if (ClientTaskManager.register(this, mUpdateChatUITaskHolder)) {
			LogUtil.e(TAG,"db query mUpdateChatUITaskHolder task register success");
		}

		UpdateChatUIRequestHolder mUpdateChatUIRequestHolder = new UpdateChatUIRequestHolder();
		// Sends the text as it stands when the button is pressed, tied to the session from the
		// launching intent.
		mUpdateChatUIRequestHolder.value = mEditText.getEditableText().toString();
		mUpdateChatUIRequestHolder.sessionId = sessionId;
		mUpdateChatUIRequestHolder.type = 1;
		mUpdateChatUIRequestHolder.setTaskHolder(mUpdateChatUITaskHolder);
		ConnectedServiceManager.send(this, mUpdateChatUITaskHolder,
				mUpdateChatUIRequestHolder, UpdateChatUIRequestHolder.class);
	}

	@Override
	public void consume(ResponseHoldable holder) {
		// consume can receive responses for other tasks. Only an UpdateChatUIResponseHolder whose
		// task holder equals the current one is handled, and that holder is unregistered before
		// any UI change.
		if (holder.mTaskHolder.equals(mUpdateChatUITaskHolder)
				&& holder instanceof UpdateChatUIResponseHolder) {
			ClientTaskManager.unregister(this, mUpdateChatUITaskHolder);
			if(infoDialog.isShowing()) 
				infoDialog.cancel();
			UpdateChatUIResponseHolder model = (UpdateChatUIResponseHolder) holder;
			// Only FLAG_REQUEST_OK counts as success. Any other state shows the failure toast and leaves the
			// screen open for another try.
			if (model.responseState== UpdateChatUIResponseHolder.FLAG_REQUEST_OK) {
				Toast.makeText(mContext, mContext.getString(R.string.chat_group_update_notice_success),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra(PARAM_CONTENT, mEditText.getEditableText().toString());
				setResult(RESULT_OK, intent);
				finish();
				
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.chat_group_update_notice_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		
		@Override
		public void onRightButtonClicked(View v) {
			requestChangeNotice();
		}
		
		@Override
		public void onLeftButtonClicked(View v) {
			// Finishes without setResult, so the caller gets RESULT_CANCELED and no PARAM_CONTENT.
			finish();
		}

		@Override
		public void onInitialized(TitleView view) {
			
		}
	};
}
