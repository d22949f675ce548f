/*
 * Lets the user type feedback, caps it at 200 characters with a live counter, and sends it as a
 * request through the client task and service managers. requestFeedBack shows a progress dialog,
 * registers this fragment for the reply and sends the text. consume then turns the response into a
 * SAVE_OK or SAVE_ERROR message. The Handler closes the dialog, shows a toast and, on success,
 * clears the text box.
 */
package com.caldelix.uni.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class FeedBackFlagment extends SuperCunsumeFragment implements View.OnClickListener, View.OnKeyListener, ResultConsumer {
	private final int SAVE_OK = 1;
	private final int SAVE_ERROR = 2;
	private final String TAG = "FeedBackActivity";
	private Button backBtn;
	private Button saveBtn;
	private EditText mEidtText;
	private TextView contentCountTxt;
	private FeedBackUITaskHolder feedBackHolder;
	private ObjectFeedBackResult oFeedback;
	private PureInfoDialog infoDialog;
	private Context mContext;
	private String nowContent = "";
	/**
	 * Maximum number of characters the watcher keeps in the box, measured with String.length.
	 */
	private int textLimitSize = 200;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.e(TAG, "onCreateView");
		return setupView(inflater.inflate(R.layout.feedback, container, false));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    public View setupView(View view) {
    	mContext = getActivity();
    	mEidtText = (EditText)view.findViewById(R.id.feedback_content);
    	mEidtText.setText(nowContent);
    	contentCountTxt = (TextView)view.findViewById(R.id.invite_content_count);
    	infoDialog = new PureInfoDialog(getActivity(), "", true);
		CharSequence text = mEidtText.getText();
		String content = mEidtText.getText().toString();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// The counter is set to the starting length before the watcher is attached, so it is right
		// even if no edit ever happens.
		contentCountTxt.setText(new StringBuilder(String.valueOf(FunctionUtil.getStringLength(content))).toString());
    	// textWatcher is a field initializer, so it already exists when setupView runs even though
    	// it is declared further down.
    	mEidtText.addTextChangedListener(textWatcher);
    	return view;
    }
    
    private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the whole box, not the changed slice. Example: a paste that reaches 205
			// characters is cut to the first 200, the caret moves to the end and the counter shows
			// 200. The setText call fires this method again, and that call takes the else branch
			// because the length is now 200.
			String content = mEidtText.getText().toString();
			if(content.length() > textLimitSize){
				content = content.substring(0, textLimitSize);
				mEidtText.setText(content);
				mEidtText.setSelection(content.length());
				contentCountTxt.setText(new StringBuilder(String.valueOf(textLimitSize)).toString());
			}else{
				contentCountTxt.setText(new StringBuilder(String.valueOf(FunctionUtil.getStringLength(content))).toString());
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
	 * Built with no Looper argument, so messages run on the thread that created the fragment.
	 * consume only posts a what code, so the dialog, toast and text changes all happen here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG,"handle msg.what : "+msg.what);
			switch(msg.what){
			case SAVE_OK:
				if(infoDialog.isShowing()){
					infoDialog.cancel();
				}
				Toast.makeText(mContext, mContext.getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
				// Clearing the box also fires the watcher, which resets the counter.
				mEidtText.setText("");
				break;
			case SAVE_ERROR:
				if(infoDialog.isShowing()){
					infoDialog.cancel();
				}
				Toast.makeText(mContext, mContext.getString(R.string.feedback_faild), Toast.LENGTH_LONG).show();	
				break;
			}		
		}
	};
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		}
	}
	
	public void requestFeedBack() {
		infoDialog.show();
		infoDialog.updateContent(getString(R.string.advice_loading));
		feedBackHolder = new FeedBackUITaskHolder();
		feedBackHolder.buildMark();
		// The holder is marked and registered with this fragment before the request is sent. The
		// result of register is only logged, so the send goes ahead even when it returns false.
		if (ClientTaskManager.register(this, feedBackHolder)) {
			LogUtil.e(TAG, "db query feedback register success");
		}

		FeedBackUIRequestHolder feedBackRequest = new FeedBackUIRequestHolder();
		// Sends the box's full current text, which the watcher has already limited to 200
		// characters.
		feedBackRequest.content = mEidtText.getEditableText().toString();
		feedBackRequest.setTaskHolder(feedBackHolder);
		ConnectedServiceManager.send(getActivity(), feedBackHolder, feedBackRequest,
				FeedBackUITaskHolder.class);
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(v.getId()){
		case R.id.chat_group_name_content:
			String content = mEidtText.getText().toString();
			contentCountTxt.setText(new StringBuilder(String.valueOf(FunctionUtil.getStringLength(content))).toString());
			break;
		}
		// Returns true for every key, so each key event on a view using this listener counts as
		// handled. Only chat_group_name_content updates the counter.
		return true;
	}
	
	@Override
	public void consume(ResponseHoldable holder) {
		// Other holder types are ignored. A null errorCode counts as success and any other value
		// as failure.
		if (holder instanceof FeedBackUIResponseHolder) {
			if (holder.errorCode != null) {
				handler.sendEmptyMessage(SAVE_ERROR);
			} else {
				handler.sendEmptyMessage(SAVE_OK);
			}
		}
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder) {
		
	}

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		return false;
	}

}
