/*
 * A dialog-styled menu for a long-pressed chat message. setupView copies the message details out
 * of the intent extras, hides copy and repost unless the type is 0 or 2, and closes the menu when
 * the background is touched. onClick echoes every detail back in a result intent and carries out
 * the chosen action: a delete request through ConnectedServiceManager, a clipboard copy, or
 * opening RepostChooseActivity with a JSON payload. It reports the outcome with one of the
 * MSG_OP_RESULT codes before finishing.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.task.delmsg.DelMsgRequestHolder;
import com.caldelix.uni.client.task.delmsg.DelMsgTaskHolder;
import com.caldelix.uni.client.task.getpicmsgsdb.GetPicMsgsDBRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 用于长按消息弹出菜单
 * 
 * 
 */
public class ChatsMsgOpDialogActivity extends FatherActivity implements
		View.OnClickListener {
	private final String TAG = "ChatsMsgOpDialogActivity";

	/** 消息类型，文字/图片/点名等 **/
	private int msgType = 0;
	/** 点位的名称 **/
	private String title;
	/** 消息内容 **/
	private String msgContent;
	/** 图片信息时的本地路径名称 **/
	private String localFile;
	private String fileName;
	private String sessionId;
	private Button deleteBtn, copyBtn, repostBtn;
	private TextView titleView;
	private RelativeLayout dialogContent;
	private Context mContext;
	/** 传回的结果码 **/
	/** 删除 **/
	public static final int MSG_OP_RESULT_DELETE = 101;
	/** 复制 **/
	public static final int MSG_OP_RESULT_COPY = 102;
	/** 转发 **/
	public static final int MSG_OP_RESULT_REPOST_OK = 103;
	
	/** 转发 图片过期 错误 **/
	public static final int MSG_OP_RESULT_REPOST_ERROR = 104;

	/** 点击位置，用于返回当前消息 **/
	private int position = -1;
	/** 服务器中的消息id,用于删除操作 **/
	private int id = -1;
	/**
	 * 类型参数
	 */
	public static final String PARAMS_TYPE = "params_type";
	/** 标题 **/
	public static final String PARAMS_NAME = "params_name";
	/** 消息内容 **/
	public static final String PARAMS_CONTENT = "params_content";
	/** 本地文件 **/
	public static final String PARAMS_LOCAL_FILE = "params_localfile";
	/** 文件名 **/
	public static final String PARAMS_FILE_NAME = "params_filename";
	/** 回话id **/
	public static final String PARAMS_SESSION_ID = "params_sessionid";
	/** 点位子，用于返回到哪条消息 **/
	public static final String PARAMS_POSITION = "params_position";
	/** 服务器的消息id，用于服务器删除操作 **/
	public static final String PARAMS_MSG_ID = "params_msgid";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chats_msg_op_dialog);
		setupView();
	}

	/**
	 * 加载contentview及初始化
	 */
	private void setupView() {
		Intent intent = this.getIntent();
		this.mContext = this;
		// Missing extras default to type 0, position -1 and message id -1.
		msgType = intent.getIntExtra(PARAMS_TYPE, 0);
		title = intent.getStringExtra(PARAMS_NAME);
		msgContent = intent.getStringExtra(PARAMS_CONTENT);
		localFile = intent.getStringExtra(PARAMS_LOCAL_FILE);
		fileName = intent.getStringExtra(PARAMS_FILE_NAME);
		sessionId = intent.getStringExtra(PARAMS_SESSION_ID);
		position = intent.getIntExtra(PARAMS_POSITION, -1);
		id = intent.getIntExtra(PARAMS_MSG_ID, -1);
		LogUtil.v(TAG, "id : " + id);
		deleteBtn = (Button) findViewById(R.id.chats_msg_op_dialog_delete);
		deleteBtn.setOnClickListener(this);
		copyBtn = (Button) findViewById(R.id.chats_msg_op_dialog_copy);
		copyBtn.setOnClickListener(this);
		repostBtn = (Button) findViewById(R.id.chats_msg_op_dialog_repost);
		repostBtn.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.chats_msg_op_dialog_title);
		titleView.setText(title);
		// Types 0 and 2 keep all three buttons, and every other type keeps only delete.
		switch (msgType) {
		case 0:// 文字
			break;
		case 2:
			break;
		default:
			copyBtn.setVisibility(View.GONE);
			repostBtn.setVisibility(View.GONE);
			break;
		}
		dialogContent = (RelativeLayout) findViewById(R.id.chats_msg_op_dialog_bg);
		// Any touch on the background closes the menu; returning false leaves the event free for
		// other handlers.
		dialogContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finishActivity();
				return false;
			}
		});
	}

	public void finishActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// All inputs go back in the result, so the caller can find the message by session and
		// position.
		Intent intent = new Intent();
		intent.putExtra(PARAMS_SESSION_ID, sessionId);
		intent.putExtra(PARAMS_POSITION, position);
		intent.putExtra(PARAMS_TYPE, msgType);
		intent.putExtra(PARAMS_NAME, title);
		intent.putExtra(PARAMS_CONTENT, msgContent);
		intent.putExtra(PARAMS_MSG_ID, id);
		intent.putExtra(PARAMS_LOCAL_FILE, localFile);
		intent.putExtra(PARAMS_FILE_NAME, fileName);
		switch (v.getId()) {
		case R.id.chats_msg_op_dialog_delete:
			// The delete request is fired without waiting for a reply, and the result code is set
			// at once.
			requestDelMsg();
			setResult(MSG_OP_RESULT_DELETE, intent);
			break;
		case R.id.chats_msg_op_dialog_copy:
			ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies msgContent as plain text through the legacy android.text.ClipboardManager,
			// for every type that shows the button.
			cbm.setText(msgContent);
			setResult(MSG_OP_RESULT_COPY, intent);
			break;
		case R.id.chats_msg_op_dialog_repost:
			// Type 0 reposts just the type and content, while type 2 also needs a decodable local
			// image.
			switch (msgType) {
			case 0:
				try {
					// The payload is like {"params_type":0,"params_content":"hi"}, passed on as a
					// string under PARAMS_CONTENT.
					JSONObject json = new JSONObject();
					json.put(PARAMS_TYPE, msgType);
					json.put(PARAMS_CONTENT, msgContent);
					Intent newIntent = new Intent(this, RepostChooseActivity.class);
					newIntent.putExtra(PARAMS_CONTENT, json.toString());
					this.startActivity(newIntent);
					setResult(MSG_OP_RESULT_REPOST_OK, intent);
				} catch (Exception e) {
					e.printStackTrace();
					setResult(MSG_OP_RESULT_REPOST_ERROR, intent);
				}
				break;
			case 2:
				try {
					
					// A null or empty fileName reports REPOST_ERROR without touching storage.
					if(fileName != null && !fileName.equalsIgnoreCase("")){
						boolean isReget = false ;
						String path = StoreUtils.getMsgPicStorePath(mContext,
								fileName);
						File file = new File(StoreUtils.getMsgPicStorePath(mContext,
								fileName));
						if (file != null && file.exists()) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// A bounds-only decode reads the size without loading pixels;
							// outHeight stays non-positive when the file is not a decodable image,
							// so that file is deleted and the repost fails.
							opts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(
									StoreUtils.getMsgPicStorePath(mContext, fileName),
									opts);
							if(opts.outHeight <= 0){
								file.delete();
								isReget = true ;
							}
						}else{
							isReget = true ;
						}
						
						if (isReget) {
							LogUtil.v(TAG, "no bitmap " + path);
							setResult(MSG_OP_RESULT_REPOST_ERROR, intent);
							
							// This break leaves only the inner switch, so finish below still runs.
							break ;
							
						} else {
							JSONObject json = new JSONObject();
							json.put(PARAMS_TYPE, msgType);
							json.put(PARAMS_CONTENT, msgContent);
							// For images the payload also holds the absolute stored path under
							// PARAMS_LOCAL_FILE.
							json.put(PARAMS_LOCAL_FILE, StoreUtils.getMsgPicStorePath(mContext, fileName));
							Intent newIntent = new Intent(this, RepostChooseActivity.class);
							newIntent.putExtra(PARAMS_CONTENT, json.toString());
							this.startActivity(newIntent);
							setResult(MSG_OP_RESULT_REPOST_OK, intent);
						}
						
					}else{
						setResult(MSG_OP_RESULT_REPOST_ERROR, intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					setResult(MSG_OP_RESULT_REPOST_ERROR, intent);
				}
				break;

			// Other types set no result code on repost.
			default:
				break;
			}
			break;
		}
		// Every click closes the menu, whichever button was pressed.
		this.finish();
	}

	private void requestDelMsg() {
		// No reply is awaited: the holder is marked but not registered, and the activity finishes
		// right after sending.
		DelMsgTaskHolder mDelMsgTaskHolder = new DelMsgTaskHolder();
		mDelMsgTaskHolder.buildMark();

		DelMsgRequestHolder mDelMsgRequestHolder = new DelMsgRequestHolder();

		mDelMsgRequestHolder.setTaskHolder(mDelMsgTaskHolder);
		mDelMsgRequestHolder.sessionId = sessionId;
		mDelMsgRequestHolder.msgId = id;
		// 发送请求走服务
		ConnectedServiceManager.send(this, mDelMsgTaskHolder,
				mDelMsgRequestHolder, GetPicMsgsDBRequestHolder.class);
	}
}
