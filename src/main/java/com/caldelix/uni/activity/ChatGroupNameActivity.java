/*
 * Lets the user edit a chat group's name, capped at MAX_COUNT as measured by
 * FunctionUtil.getStringLength, and saves it through the client task service. setupView fills the
 * field from the intent extras and attaches textWatcher. textWatcher keeps the counter label
 * current and rolls back any edit that would pass the cap. The title bar's right button calls
 * requestChangeName, which registers a task holder with ClientTaskManager and sends the request
 * through ConnectedServiceManager. consume later receives the reply, matches it against that same
 * holder and unregisters it; on success it returns the new name to the caller under the "content"
 * extra and finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUIRequestHolder;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUIResponseHolder;
import com.caldelix.uni.client.task.updatechatui.UpdateChatUITaskHolder;
import com.caldelix.uni.object.ObjectGroupNameResult;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class ChatGroupNameActivity extends FatherActivity implements
		View.OnClickListener, View.OnKeyListener, ResultConsumer {
	/**
	 * Intent extra keys the caller supplies: the session whose name is edited and the current name
	 * to prefill.
	 */
	public static final String PARAM_SESSION_ID = "session_id";
	public static final String PARAM_CONTENT = "content";

	private final int SAVE_OK = 1;;
	private final int SAVE_ERROR = 2;
	private final String TAG = "ChatGroupNameActivity";
	private Context mContext;
	private TitleView mTitleView;
	private EditText mEditText;// 输入组名称
	
	private PureInfoDialog infoDialog;

	private Button backBtn;// 取消按钮
	private Button saveBtn;// 保存按钮
	private String sessionId = "";
	private String nowContent = "";
	/**
	 * Cap on the name length in the units of FunctionUtil.getStringLength; also printed as the
	 * denominator of the counter label, e.g. "7/10".
	 */
	private int MAX_COUNT = 10;

	private TextView contentCountTxt; // 当前输入的文本字数

	/**
	 * Task holder of the most recent save request. consume compares replies against it, so a reply
	 * for an earlier request is ignored once a newer one has been sent.
	 */
	private UpdateChatUITaskHolder mUpdateChatUITaskHolder;
	private ObjectGroupNameResult oName;

	private TextWatcher textWatcher = new TextWatcher() {
		// Pre-edit text and edit position, captured in beforeTextChanged when an edit would pass
		// MAX_COUNT; a non-null overLimitText is the signal for afterTextChanged to roll back.
		private CharSequence overLimitText;
		private int overLimitStart;

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			contentCountTxt.setText(new StringBuilder().append(
					FunctionUtil.getStringLength(mEditText.getText())).append(
					"/").append(MAX_COUNT).toString());

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Only edits that grow the text are checked, so deletions and same-size replacements
			// always pass. Example: with a measured length of 9 and a paste of 3 characters
			// replacing none, tempCount = 9 + 3 - 0 = 12, which is above 10 and triggers the
			// rollback.
			if (after - count > 0) {
				int tempCount = FunctionUtil.getStringLength(s) + after - count;
				if (tempCount > MAX_COUNT) {
					// Keeps the text from before this edit; afterTextChanged writes it back and
					// puts the cursor where the edit began, so an overlong edit never lands.
					overLimitText = s.toString();
					overLimitStart = start;
				}
			}

			// Shows the pre-edit length; onTextChanged overwrites it with the post-edit length
			// right after.
			contentCountTxt.setText(new StringBuilder().append(
					FunctionUtil.getStringLength(s)).append("/").append(
					MAX_COUNT).toString());
		}

		public void afterTextChanged(Editable s) {
			if (overLimitText != null) {
				CharSequence old = overLimitText;
				// Cleared before replace because replace fires this watcher again. The nested
				// afterTextChanged then sees null and does nothing, and the nested
				// beforeTextChanged sees the text shrink, so it records nothing new.
				overLimitText = null;
				s.replace(0, s.length(), old);
				mEditText.setSelection(overLimitStart);
			}
		}

	};

	/**
	 * For SAVE_OK or SAVE_ERROR messages, closes the progress dialog and reports the outcome; on
	 * SAVE_OK it also returns the edited name under "content" and finishes, as consume does.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch (msg.what) {
			case SAVE_OK:
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_name_update_success),
						Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.putExtra("content", mEditText.getEditableText()
						.toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case SAVE_ERROR:
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_name_update_failed),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_group_name);
		setupView();
	}

	public void setupView() {
		Intent intent = getIntent();
		// getStringExtra yields null for either extra the caller left out.
		sessionId = intent.getStringExtra(PARAM_SESSION_ID);
		nowContent = intent.getStringExtra(PARAM_CONTENT);

		mContext = this;
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(
				mContext.getString(R.string.title_group_info),
				R.drawable.return_btn);
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.save_btn);
		mTitleView.setTitle(mContext.getString(R.string.goup_info_name));

		mContext = this;
		mEditText = (EditText) findViewById(R.id.chat_group_name_content);
		mEditText.setText(nowContent);
		infoDialog = new PureInfoDialog(ChatGroupNameActivity.this,
				"", true);

		mEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {}
		});

		contentCountTxt = (TextView) findViewById(R.id.invite_content_count);

		CharSequence text = mEditText.getText();
		String content = mEditText.getText().toString();
		// 设置光标在最末尾
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// The counter is filled by hand here because the watcher is attached only afterwards, so
		// the setText above did not update it.
		contentCountTxt
				.setText(new StringBuilder().append(
						FunctionUtil.getStringLength(content)).append("/")
						.append(MAX_COUNT).toString());

		// 添加内容变化监听
		mEditText.addTextChangedListener(textWatcher);

	}

	/**
	 * 处理按钮点击事件
	 */
	public void onClick(View v) {
		// Clicks are acted on only when getEnable, from FatherActivity, accepts the view's hash
		// code.
		if (getEnable(v.hashCode())) {

			switch (v.getId()) {

			default:
				break;
			}
		}
	}

	/**
	 * 处理EditText按键事件
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Recomputes the counter only for the name field, but returns true for every view, so each
		// key event is reported as handled and goes no further.
		switch (v.getId()) {
		case R.id.chat_group_name_content: {

			String content = mEditText.getText().toString();
			contentCountTxt.setText(new StringBuilder().append(
					FunctionUtil.getStringLength(content)).append("/").append(
					MAX_COUNT).toString());
			break;
		}
		}
		return true;
	}
	
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onInitialized(TitleView titleView) {
			
		}
		
		@Override
		public void onRightButtonClicked(View romanticTaskName) {
			requestChangeName();
		}

		@Override
		public void onLeftButtonClicked(View romanticTaskName) {
			finish();
		}
	};
	
	/**
	 * Shows the progress dialog, registers a fresh task holder with ClientTaskManager and sends
	 * the request tied to that holder; consume identifies the reply by the same holder. The
	 * request carries the current field text, the session id from the intent and type 2.
	 */
	private void requestChangeName() {
		infoDialog.show();
		infoDialog.updateContent(getString(R.string.defaule_account_loading));
		
		LogUtil.v(TAG, "execute requestChangeName");
		mUpdateChatUITaskHolder = new UpdateChatUITaskHolder();
		mUpdateChatUITaskHolder.buildMark();
		if (ClientTaskManager.register(this, mUpdateChatUITaskHolder)) {
			LogUtil.e(TAG, "db query mUpdateChatUITaskHolder task register success");
		}
		final UpdateChatUIRequestHolder mUpdateChatUIRequestHolder = new UpdateChatUIRequestHolder();
		mUpdateChatUIRequestHolder.value = mEditText.getEditableText().toString();
		mUpdateChatUIRequestHolder.sessionId = sessionId;
		mUpdateChatUIRequestHolder.type = 2;
		mUpdateChatUIRequestHolder.setTaskHolder(mUpdateChatUITaskHolder);
		ConnectedServiceManager.send(this, mUpdateChatUITaskHolder,
				mUpdateChatUIRequestHolder, UpdateChatUIRequestHolder.class);
	}

	@Override
	public void consume(ResponseHoldable holder) {
		// Only the reply for the latest request is handled, and only if it is an
		// UpdateChatUIResponseHolder; the holder is unregistered and the dialog closed before the
		// state is read.
		if (holder.mTaskHolder.equals(mUpdateChatUITaskHolder)) {
			if (holder instanceof UpdateChatUIResponseHolder) {
				ClientTaskManager.unregister(this, mUpdateChatUITaskHolder);
				if (infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				UpdateChatUIResponseHolder model = (UpdateChatUIResponseHolder) holder;
				// FLAG_REQUEST_OK is the only state treated as success. Any other state shows the failure
				// toast and keeps the screen open for another try.
				if (model.responseState == UpdateChatUIResponseHolder.FLAG_REQUEST_OK) {
					Toast.makeText(mContext, mContext.getString(R.string.chat_group_name_update_success), Toast.LENGTH_SHORT).show();
					
					// The result key "content" equals PARAM_CONTENT, so the caller reads the new
					// name back under the same key it used to send the old one.
					Intent intent = new Intent();
					intent.putExtra("content", mEditText.getEditableText()
							.toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.chat_group_name_update_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
