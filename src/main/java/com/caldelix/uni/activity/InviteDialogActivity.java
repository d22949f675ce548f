/*
 * Shows an invite dialog for one social-network contact and sends the edited message to the server
 * as an invite. setupView reads the contact from the launching intent, works out a platform string
 * from its user id, pre-fills the text and wires the buttons and the text watcher. The watcher
 * caps the text at textLimitSize characters and keeps the counter in step. onClick sends the
 * confirm button to sendRequest, which adds a platform-dependent suffix, passes an InviteSendModel
 * to ConnectedServiceManager, records the invited uid in InviteCache, broadcasts
 * "broadcast_address_change" and finishes with result -1.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.socket.model.action.account.invite.InviteSendModel;
import com.caldelix.uni.client.socket.model.action.account.invite.InviteTaskHolder;
import com.caldelix.uni.client.socket.model.action.routelist.count.CountSendModel;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.object.ObjectInviteResult;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;

import java.util.Calendar;

public class InviteDialogActivity extends FatherActivity implements View.OnClickListener, View.OnKeyListener {
	private final String TAG = "InviteDialogActivity";
	private InputMethodManager imm;
	private TextView userNameTxt, contentCountTxt;
	private EditText contentTxt;
	private Button inviteBtn, invitCancleBtn, closeBtn;
	private RelativeLayout invitate_content;
	private LoadingView loading;
	
	private SnsUserModel accountP;
	private ObjectInviteResult oInviteFriendInfo;
	private String sns_uid = null, platfrom;
	private Context mContext;
	private InviteTaskHolder inviteHolder;
	/**
	 * The limit is enforced only by textWatcher while typing; the suffix that sendRequest appends
	 * is not counted, so the text actually sent can be longer.
	 */
	private int textLimitSize = 110;
	/**
	 * Empty until sendRequest builds the final message from the edited text plus a platform
	 * suffix.
	 */
	private String sendContent="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_invite_view);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		setupView();
	}

	public void setupView() {
		// The "account" extra is required: without it accountP is null and reading userId throws,
		// so the activity cannot start.
		accountP = (SnsUserModel) getIntent().getParcelableExtra("account");
		sns_uid = accountP.userId;
		mContext = this;
		platfrom = FunctionUtil.resolveIdToPlatformType(sns_uid);

		String initContent = getString(R.string.dialog_invite_content);
		
		inviteBtn = (Button) findViewById(R.id.dialog_invite_ok);
		invitCancleBtn = (Button) findViewById(R.id.dialog_invite_cancle);
		closeBtn = (Button) findViewById(R.id.dialog_invite_close);
		userNameTxt = (TextView) findViewById(R.id.invite_username);
		contentCountTxt = (TextView) findViewById(R.id.invite_content_count);
		contentTxt = (EditText) findViewById(R.id.invite_content);
		contentTxt.setText(initContent);
		invitate_content = (RelativeLayout) findViewById(R.id.dialog_invite_buttom);
		// Taken right after setText, so the caret can be moved to the end of the pre-filled text
		// further down.
		CharSequence text = contentTxt.getText();
		
		// Touching the bottom area hides the soft keyboard; returning false lets the touch
		// continue on to the layout's other handlers.
		invitate_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(InviteDialogActivity.this.getCurrentFocus().getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		String content = contentTxt.getText().toString();

		// place the cursor at the end of the prefilled text
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// The counter is seeded from the pre-filled text here because the watcher is attached only
		// on the next line and so never fires for the initial setText.
		contentCountTxt.setText(new StringBuilder(String.valueOf(content.length())).toString());
		contentTxt.addTextChangedListener(textWatcher);
		
		// htmlEncode escapes the user name, so a name containing < or & is shown literally instead
		// of being parsed as markup by Html.fromHtml.
		String sText = "<font color='#59595c'>" + getString(R.string.dialog_invite_tip_pre)+ "</font><font color='#0493bd'> @"
		+TextUtils.htmlEncode(accountP.userName)+"</font><font color='#59595c'>"+ getString(R.string.dialog_invite_tip_next) + "</font>";
		

		userNameTxt.setText(Html.fromHtml(sText));
		
		inviteBtn.setOnClickListener(this);
		invitCancleBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);
	}
	
	/**
	 * Converts the platform string with translatePlatformStrTypeToIntType and picks one fixed
	 * invite message per code; codes 3 and 4 come from string resources, and any code not listed
	 * returns the empty string.
	 */
	private String getThoughtPlatform(String platforms) {
		String thoughtPlatform = "";
		int platform = FunctionUtil.translatePlatformStrTypeToIntType(platforms);
		switch (platform) {
		case 6:
			thoughtPlatform = "Hi! I'm using Uni Messenger to connect friends on Facebook, Twitter, LinkedIn, Sina Weibo, Tencent Weibo, join me!";
			break;

		case 7:
			thoughtPlatform = "Hi! I'm using Uni Messenger to connect friends on Twitter, Facebook , LinkedIn, Sina Weibo, Tencent Weibo, join me!";
			break;

		case 3:
			thoughtPlatform = mContext.getString(R.string.root_renren);
			break;

		case 4:
			thoughtPlatform = mContext.getString(R.string.root_kaixin);
			break;

		case 1:
			thoughtPlatform = "Hi~我正在使用\"Uni Messenger\"与新浪微博、FaceBook、Twitter、LinkedIn、腾讯微博的好友联系，你也来用吧！";
			break;

		case 2:
			thoughtPlatform = "Hi~我正在使用\"Uni Messenger\"与腾讯微博、FaceBook、Twitter、LinkedIn、新浪微博的好友联系，你也来用吧！";
			break;

		case 8:
			thoughtPlatform = "Hi! I'm using Uni Messenger to connect friends on LinkedIn, Facebook, Twitter, Sina Weibo, Tencent Weibo, join me!";
			break;
		}
		return thoughtPlatform;
	}

	@Override
	public void onClick(View v) {
		// The cancel and close buttons behave identically: both finish without sending.
		switch (v.getId()) {
		case R.id.dialog_invite_ok:
			sendRequest();
			break;
		case R.id.dialog_invite_cancle:
			Intent intent1 = new Intent();
			// -1 is the value of Activity.RESULT_OK, so the caller sees OK even though nothing was
			// sent.
			setResult(-1, intent1);
			finish();
			break;
		case R.id.dialog_invite_close:
			Intent intent = new Intent();
			setResult(-1, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	private void sendRequest() {
		// Twitter invites get a mention, all other platforms a tracking link
		if (FunctionUtil.translatePlatformStrTypeToIntType(platfrom) == 7) {
			sendContent = contentTxt.getText().toString()
					+ " @Example_App";
		} else {
			sendContent = contentTxt.getText().toString()
					+ " http://www.messenger-app.example/?from=i_" + platfrom;
		}
		// A fresh holder is made on every send; buildMark runs before the model is built, and the
		// same holder goes into the send model, the request holder and the send call.
		inviteHolder = new InviteTaskHolder();
		inviteHolder.buildMark();
		InviteSendModel send = new InviteSendModel(inviteHolder);
		send.content = sendContent;
		send.snsUid = sns_uid;
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		mRequestHolder.setMsg(send.build());
		mRequestHolder.setTaskHolder(inviteHolder);
		ConnectedServiceManager.send(mContext, inviteHolder, mRequestHolder, CountSendModel.class);
		// The cache entry is a JSON-like string with the uid and the current time in milliseconds,
		// keyed by the uid; it is written as soon as the send is queued, not after any reply.
		InviteCache.setInviteUser(mContext, "{uid:'" + sns_uid + "',createTime:" + Calendar.getInstance().getTimeInMillis() + "}", sns_uid);
		
		loading.hideView();
		Intent intent1 = new Intent();
		intent1.setAction("broadcast_address_change");
		mContext.sendBroadcast(intent1);
		Intent intent = new Intent();
		setResult(-1, intent);
		finishActivity();

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Refreshes the counter only for the message field; returning true consumes every key
		// event passed here.
		switch (v.getId()) {
		case R.id.invite_content:
		String content = contentTxt.getText().toString();
		contentCountTxt.setText(new StringBuilder(String.valueOf(content.length())).toString());

			break;

		default:
			break;
		}
		return true;
	}

	private void finishActivity() {
		this.finish();
	}

	/**
	 * HIDE_IMPLICIT_ONLY hides the keyboard only if it was not explicitly opened by the user.
	 */
	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(contentTxt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	// cuts the text to textLimitSize characters and keeps the counter up to date
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field rather than s. For example, pasting text that makes it 115
			// characters cuts it to the first 110; that setText fires this watcher again, which
			// then sees 110 and takes the else branch.
			String content = contentTxt.getText().toString();
			if(content.length()>textLimitSize){
				content=content.substring(0, textLimitSize);
				contentTxt.setText(content);
				contentCountTxt.setText(new StringBuilder(String.valueOf(textLimitSize)).toString());
			}else{
				contentCountTxt.setText(new StringBuilder(String.valueOf(content.length())).toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	
}
