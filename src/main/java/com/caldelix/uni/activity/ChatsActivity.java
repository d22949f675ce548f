/*
 * Runs a single chat session screen. It reads the session id and other extras from its intent,
 * registers task holders with ClientTaskManager and sends requests through
 * ConnectedServiceManager; the answers arrive in consume(), which stores results in fields and
 * posts codes to the UI handler. Outgoing text, picture, voice, paster and location messages are
 * sent as a request and at once added to the list as local rows keyed by their createTime; later
 * send responses find those rows by createTime and fill in status, _id and file name. Paging keeps
 * two message-id cursors in oMsgsResult: the oldest loaded id for history when the list reaches
 * its top, and the newest id for fetches started by "broadcast_action_chat" broadcasts with
 * action_type 3. Initial and shared content go out once both the session info and a message page
 * have been answered, as counted in readyInit, while voice recording, the face panel, the
 * attachment panel and the account drawer work from click callbacks on the same fields.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.caldelix.uni.R;
import com.caldelix.uni.adapter.ChatMsgsAdapter;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.MsgVoiceKey;
import com.caldelix.uni.client.task.delmsg.DelMsgRequestHolder;
import com.caldelix.uni.client.task.delmsg.DelMsgResponseHolder;
import com.caldelix.uni.client.task.delmsg.DelMsgTaskHolder;
import com.caldelix.uni.client.task.delsession.DelSessionRequestHolder;
import com.caldelix.uni.client.task.delsession.DelSessionResponseHolder;
import com.caldelix.uni.client.task.delsession.DelSessionTaskHolder;
import com.caldelix.uni.client.task.getmsg.GetMsgRequestHolder;
import com.caldelix.uni.client.task.getmsg.GetMsgResponseHolder;
import com.caldelix.uni.client.task.getmsg.GetMsgTaskHolder;
import com.caldelix.uni.client.task.getpicmsgsdb.GetPicMsgsDBRequestHolder;
import com.caldelix.uni.client.task.getpicmsgsdb.GetPicMsgsDBResponseHolder;
import com.caldelix.uni.client.task.getpicmsgsdb.GetPicMsgsDBTaskHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoRequestHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoResponseHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.progress.GetMsgProgressResponseHolder;
import com.caldelix.uni.client.task.progress.GetMsgProgressTaskHolder;
import com.caldelix.uni.client.task.progress.GetPicMsgResquestHolder;
import com.caldelix.uni.client.task.progress.GetPicMsgTaskHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdRequestHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdResponseHolder;
import com.caldelix.uni.client.task.replacemeid.ReplaceMeIdTaskHolder;
import com.caldelix.uni.client.task.resetunread.ResetUnreadCountRequestHolder;
import com.caldelix.uni.client.task.resetunread.ResetUnreadCountTaskHolder;
import com.caldelix.uni.client.task.sendmsgui.SendMsgUIRequestHolder;
import com.caldelix.uni.client.task.sendmsgui.SendMsgUIResponseHolder;
import com.caldelix.uni.client.task.sendmsgui.SendMsgUITaskHolder;
import com.caldelix.uni.client.task.updatevoicedb.UpdateVoiceDBRequestHolder;
import com.caldelix.uni.client.task.updatevoicedb.UpdateVoiceDBResponseHolder;
import com.caldelix.uni.client.task.updatevoicedb.UpdateVoiceDBTaskHolder;
import com.caldelix.uni.model.ShareModel;
import com.caldelix.uni.model.SnsMsgModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.object.ObjectMsgsResult;
import com.caldelix.uni.object.ObjectPasterImage;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.CompoundFaceView;
import com.caldelix.uni.ui.CopyImageDialog;
import com.caldelix.uni.ui.CustomEditText;
import com.caldelix.uni.ui.DrawerListView;
import com.caldelix.uni.ui.GridPagerView;
import com.caldelix.uni.ui.MsgTypeChooseView;
import com.caldelix.uni.ui.MsgsListView;
import com.caldelix.uni.ui.SoftInputPanel;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.VoiceAuditionDialog;
import com.caldelix.uni.ui.VoiceButton;
import com.caldelix.uni.ui.VoicePopView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.AudioUtil;
import com.caldelix.uni.util.DisplayUtil;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.UtilsConstants;
import com.caldelix.uni.utils.store.StoreUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for its own views and adapter: ChatMsgsAdapter reports taps on picture,
 * resend, reget, operation and voice rows, MsgsListView reports reaching the top, CustomEditText
 * reports pastes, and ResultConsumer delivers every task response to consume(). The sensor
 * callbacks are part of the interface set but only log or do nothing.
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat", "CutPasteId"})
public class ChatsActivity extends FatherActivity implements
		View.OnClickListener, SoftInputPanel.PanelEventListener,
		ChatMsgsAdapter.MsgsLisener, MsgsListView.ListMsgsListener,
		CustomEditText.CustomEditTextListener, SensorEventListener, ResultConsumer {

	private final String TAG = getClass().getSimpleName();

	/**
	 * 修改聊天账号
	 */
	public static final int CHANGE_CHAT_ACCOUNT = 100;
	/**
	 * 隐藏聊天账号
	 */
	public static final int HIDE_CHAT_ACCOUNT = 101;

	// The "what" codes for the UI handler. The HANDLER_SENDER_* codes come from the send methods
	// with a Bundle holding "time" and the content, while the HANDLER_RESULT_* codes are sent
	// empty from consume() or the status receiver after oMsgsResult or the adapter has been
	// updated.
	private final int HANDLER_RESULT_UI_NOTIFY = 2;
	private final int HANDLER_RESULT_REFRESH_UI_NOTIFY = 3;
	private final int HANDLER_RESULT_HISTORY_UI_NOTIFY = 4;
	private final int HANDLER_RESULT_NEW_UI_NOTIFY = 5;
	private final int HANDLER_SENDER_MSG = 1;
	private final int HANDLER_SENDER_MSG_PIC = 6;
	private final int HANDLER_SENDER_MSG_VOICE = 8;
	private final int HANDLER_RESULT_UPDATE_PROGRESS = 7;
	private final int HANDLER_SENDER_MSG_MY_LOC = 10;
	private final int HANDLER_SENDER_MSG_PASTER = 11;

	/**
	 * 是否可以发送
	 */
	private boolean canSend = false;

	// Looked up lazily the first time the recording popup is shown; every later removal of the
	// popup goes through this same container.
	private ViewGroup rootView;
	private RelativeLayout chatsMsgsPanel;
	private MsgsListView msgsView;
	private int inSampleSize;
	// 录音动画
	private AnimationDrawable animationDrawable;
	// Holds the recording popup while it is attached to rootView. The cancel, error, limit and
	// listen paths set it back to null after removing it, and the volume and in/out callbacks
	// check it for null before using it.
	private VoicePopView voicePopView;
	// A new instance is created on each press in startVoice, so the stop, listen and cancel paths
	// act on the recorder of the latest press.
	private AudioUtil audioUtil;

	// Set to 1 by the mode and face buttons and to 0 by the keyboard button.
	private int chatMode = 1;

	private String chatId;
	// Together with sessionId this forms the shared-preferences key
	// "Chat_Message_<me>_<sessionId>" under which onDestroy saves an unsent draft and the
	// first-page handler restores it; if the extra is missing, Java string concatenation puts
	// "null" into the key.
	private String me;
	private String otherId;
	private int chatType;

	// A JSON string taken from the intent and handled by opInitContent, which empties it before
	// parsing so the content goes out at most once even when the init gate is passed again.
	private String initContent = "";

	// When true, back() only finishes this screen instead of returning to MainActivity;
	// new-session launches from consume() set it.
	private boolean isOnlyFinish = false;

	private InputMethodManager imm;

	// Whatever audioUtil.startRecording returned for the latest press; it is assigned inside the
	// runnable posted 10 ms after the press, and the stop, listen and cancel paths send or delete
	// this value.
	private String voicePath;

	private TitleView mTitleView;
	private Button backBtn;
	private Button infoBtn;
	private Button sendBtn;
	private Button faceBtn;
	private Button modeBtn;
	private Button voiceKeyboard;
	private VoiceButton voiceBtn;

	/** 试听按钮 */
	private Button listenBtn;

	// Looked up from R.id.voice_listen, the same id as listenBtn, so both fields refer to one
	// view.
	private Button voiceListen;
	private Button panelBtn;

	// 下面是道具栏
	private SoftInputPanel mSoftInputPanel = null;

	/** 消息列表相关 */
	private ChatMsgsAdapter msgsAdapter;
	// Holds the last fetched page plus two cursors: up, the oldest loaded message _id used for
	// history requests, and down, the newest _id used for refresh and new-message requests.
	private ObjectMsgsResult oMsgsResult;
	// REFRESH and OLD share the value 1, and HISTORY and NEW share 2. getMsgs and consume branch
	// on the numeric value, and the fetch started by new-message broadcasts uses the literal 3.
	public static final int MSG_GET_REFRESH = 1;
	public static final int MSG_GET_OLD = 1;
	public static final int MSG_GET_HISTORY = 2;
	public static final int MSG_GET_NEW = 2;
	// Only the first fetch uses the refresh value. Later assignments set 2 when the list reaches
	// its top and 3 when a new-message broadcast arrives, and the value stays until the next such
	// event.
	private int getType = MSG_GET_REFRESH;

	// Shared content passed in by ShareActivity; opInitShare sends it as text or a picture.
	private ShareModel mShareModel;

	/**
	 * 每次获取消息的条数
	 */
	public static final int MSG_LIMIT = 20;

	public static final String IS_UNTRUST = "is_untrust";
	// True from the moment getMsgs sends a request until a response arrives with FLAG_REQUEST_OK.
	// While it is true the chat receiver only records hasNewMsg instead of starting a second
	// fetch.
	private boolean getMsgFlag = true;
	// Set by the chat receiver while a fetch is outstanding; consume() then starts one follow-up
	// fetch of type 3 and clears it, so several broadcasts during one fetch collapse into a single
	// request.
	private boolean hasNewMsg = false;
	/**
	 * 是否是不可信聊天窗口
	 */
	private boolean isUntrust = false;

	private BroadcastReceiverUpdateMyMsg myMsgBroadcastReceiver;
	// Registered in setupView for "broadcast_action_chat" and unregistered in onDestroy; this
	// screen also sends that action itself after sends and deletes, but without an action_type
	// extra, so its own receiver ignores those.
	private BroadcastReceiverChat newMsgBroadcastReceiver;

	// Marked with sessionId and kept registered for the life of the screen, because it receives
	// every stage of every send; onDestroy unregisters it.
	private SendMsgUITaskHolder sendMsgHolder;
	private GetMsgProgressTaskHolder progressHolder;

	private DelSessionTaskHolder deleteSessionHolder;
	private UpdateVoiceDBTaskHolder updateVoiceHolder;
	// Replaced by a new holder on each getMsgs call; consume() compares responses against the
	// current holder, so an answer to an earlier holder does not match this branch.
	private GetMsgTaskHolder getMsgHolder;
	private GetSessionInfoTaskHolder getSessionHolder;

	// Identifies the chat in every request, in the task marks and in the draft key.
	private String sessionId;
	private String sessionName;
	private Context mContext;
	// Attached to the list view only when a first page comes back full (MSG_LIMIT rows) and
	// detached when a history page comes back short, so reaching the top fetches history only
	// while older rows may remain.
	private MsgsListView.ListMsgsListener mMsgsListener;

	/**
	 * 贴纸图片
	 */
	private ArrayList<Integer> pasterSImageIds;
	// The small-id list, the big-id list and pasterImageNames are filled in the same loop, so
	// index i in each refers to the same paster; the panel shows the small ids and a tap sends the
	// name.
	private ArrayList<Integer> pasterBImageIds;
	private HashMap<String, ObjectPasterImage> pasterMap;
	private ArrayList<String> pasterImageNames;

	/**
	 * 表情图片
	 */
	private ArrayList<Integer> expressionImageIds;
	// Kept parallel to expressionImageIds in the order of R.array.face_word, so a grid position
	// maps to both the image and the text that gets inserted.
	private ArrayList<String> expressionImageNames;

	/**
	 * emoji表情图片
	 */
	private ArrayList<Integer> emojiImageIds;
	// Kept parallel to emojiImageIds in the order of R.array.emoji_word.
	private ArrayList<String> emojiImageNames;

	private ImageLoader imageloader;

	// Null until the session-info response arrives. The send methods, the handler cases that build
	// local rows and the title button dereference it, so those paths rely on that answer having
	// come first; only the send button is gated, by canSend.
	private GetSessionInfoResponseHolder sessionModel;
	// Height of one line of the input text, used as both the width and height of the face and
	// emoji images inserted as spans.
	private int textHeight;
	// Set just before the camera is launched and read and cleared in onActivityResult.
	private String cameraPicPath;

	private String topStackActivity;

	// Holds the message being resent during onResendClick and is set back to null at its end.
	private MsgModel resendMsg;

	// chatAccountView shows the current identity, and userAccountsView hosts the drawer list for
	// choosing another one; consume() decides whether either is shown.
	private ViewGroup chatAccountView;
	private ViewGroup userAccountsView;
	private ImageView chatAccountImg;
	private ImageView chatAccountPlatform;

	private String curUserid = "";

	// Intent extra keys read in setupView; a new-session launch in consume() sets PARAM_FINISH_WAY
	// and PARAM_SESSION_ID.
	public static final String PARAM_FINISH_WAY = "finish_name";
	public static final String PARAM_SESSION_ID = "session_id";
	public static final String PARAM_CHAT_ID = "chat_id";
	public static final String PARAM_CHAT_TYPE = "chat_type";
	public static final String PARAM_ME_ID = "me_id";
	public static final String PARAM_SESSION_NAME = "session_name";
	public static final String PARAM_OTHER_ID = "other_id";
	public static final String PARAM_INIT_CONTENT = "init_content";
	public static final String PARAM_CHOOSE_ACCOUNT = "param_choose_account";

	/** 选择聊天账号的列表 */
	private DrawerListView drawerList = null;

	// Request codes matched in onActivityResult. A gallery or camera pick first opens the preview
	// screen under FLAG_CHOOSE_PIC_REQUEST_CODE, and only an OK from that preview sends the
	// picture.
	private final int CHAT_RESULT_LOAD_IMAGE = 291;
	private final int CHAT_RESULT_LOAD_CAMERA = 292;
	private final int CHAT_RESULT_MY_LOC = 293;

	private final int FLAG_CHOOSE_PIC_REQUEST_CODE = 512;

	private final int REQUEST_CODE_INFO = 288;
	private final int REQUEST_CODE_MSG = 289;

	// Icons for the attachment panel; the clicked index 0, 1 or 2 selects gallery, camera capture
	// or location in showOrHideSoftInputPanel.
	private int[] msgTypeResource = new int[] { R.drawable.app_panel_pic_anim,
			R.drawable.app_panel_video_anim, R.drawable.app_panel_location_anim };

	/**
	 * 已完成的初始化请求数
	 */
	private int readyInit = 0;

	/**
	 * 修改抽屉页面的handler
	 */
	private Handler backHandler = new Handler() {

		// Receives messages from the DrawerListView built in consume(), which is given this
		// handler. CHANGE_CHAT_ACCOUNT carries the chosen SnsUserModel under PARAM_CHOOSE_ACCOUNT,
		// closes the drawer and asks the server to swap identities; HIDE_CHAT_ACCOUNT hides the
		// account strip.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case CHANGE_CHAT_ACCOUNT:
				Bundle bd = msg.getData();

				chooseAccount = (SnsUserModel) bd
						.getParcelable(PARAM_CHOOSE_ACCOUNT);

				userAccountsView.setVisibility(ViewGroup.GONE);

				// A request goes out only when the choice differs, ignoring case, from the
				// session's current meId; picking the same account just closes the drawer.
				if (!sessionModel.session.meId
						.equalsIgnoreCase(chooseAccount.userId))
					requestReplaceMeId(chooseAccount);

				break;
			case HIDE_CHAT_ACCOUNT:
				chatAccountView.setVisibility(ViewGroup.GONE);

				break;

			default:
				break;
			}
		}
	};
	// The account picked in the drawer, kept until the replace-me-id response so changeChatAccount
	// can apply it then; a second pick before that answer replaces it.
	private SnsUserModel chooseAccount = null;

	// Updates sessionModel's meId and me, so later sends and local rows use the new identity, and
	// then redraws the avatar and platform badge. It runs once when the session loads with more
	// than one identity, and again after a successful replace-me-id response.
	public void changeChatAccount(SnsUserModel user) {

		sessionModel.session.meId = user.userId;
		sessionModel.me = user;

		UserProfileModel pm = new UserProfileModel();
		pm.uid = user.userId;
		pm.url = user.profile;

		imageloader.displayPointHeadImage(pm, chatAccountImg);
		int userType = FunctionUtil
				.translatePlatformStrTypeToIntType(user.platform);
		FunctionUtil.setPlatformImageBtm(userType, chatAccountPlatform);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The soft-input mode and requestWindowFeature are set before setContentView, as the
		// platform requires for window features; ADJUST_RESIZE makes the layout shrink when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.chats);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Read before setupView, because the requests started there can reach the init gate that
		// calls opInitShare.
		if (getIntent().hasExtra(ShareActivity.FLAG_SHARE_MODEL))
			mShareModel = getIntent().getParcelableExtra(
					ShareActivity.FLAG_SHARE_MODEL);

		// Has to exist before any session response arrives, because consume() can call
		// changeChatAccount, which draws with it.
		imageloader = new ImageLoader(this);
		setupView();
	}
	
	// Starts the new intent as a fresh activity and finishes this one, so the new extras are read
	// by a new instance instead of mixing with this one's session state.
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		setIntent(intent);
		this.startActivity(intent);
		ChatsActivity.this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Teardown order: hide the keyboard, stop listening for chat broadcasts, possibly delete an
	// empty session, release the per-session holders and the adapter, and finally save the draft
	// from the input box.
	@Override
	protected void onDestroy() {

		AppUtils.hideInput(this, msgEditText);

		// Matches the registerReceiver call in setupView on the same context.
		mContext.unregisterReceiver(newMsgBroadcastReceiver);

		// An empty session of type 0 (the type whose info screen is ChatPointInfoActivity) with no
		// rows in the adapter is deleted on exit. Nothing is deleted when the session answer never
		// arrived, because sessionModel is then null.
		if (sessionModel != null) {
			if (sessionModel.session != null) {
				if (sessionModel.session.type == 0) {

					// 如果没有消息
					if (msgsAdapter.getCount() == 0) {

						ArrayList<String> sessionIds = new ArrayList<String>();
						sessionIds.add(sessionModel.session.sessionId);
						reqDeleteSession(sessionIds);
					}
				}
			}
		}

		// These two holders were registered in setupView for the life of the screen; the holders
		// of one-shot requests unregister themselves in consume().
		if (sendMsgHolder != null)
			ClientTaskManager.unregister(this, sendMsgHolder);
		if (progressHolder != null)
			ClientTaskManager.unregister(this, progressHolder);
		if (msgsAdapter != null)
			msgsAdapter.release();

		// 如果输入框里面有内容，存储起来以便下次进入聊天页面的使用
		String msg = msgEditText.getText().toString();
		// Only text with something left after trimming is saved; the saved value keeps its
		// original spacing.
		if (msg != null && !msg.trim().equals("")) {
			System.err.println("Destroy : Chat_Message_" + me + "_" + sessionId);
			AppUtils.putServiceSharedProfrences(this, "Chat_Message_" + me
					+ "_" + sessionId, msg);
		}

		super.onDestroy();
	}

	/**
	 * view configuration
	 */
	private void setupView() {

		// Runs first, so the face, paster and emoji lists are filled before any panel can be
		// opened.
		initFaceResources();

		msgEditText = (CustomEditText) findViewById(R.id.chats_prepare_message_content);
		msgEditText.setOnClickListener(this);
		msgEditText.setCustomEditTextListener(this);
		// Runs on both gaining and losing focus: it closes the attachment/face panel, resets the
		// face button and asks for the keyboard, then scrolls to the bottom.
		msgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mSoftInputPanel.hide();
				faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);
				imm.showSoftInput(msgEditText, InputMethodManager.SHOW_IMPLICIT);

				// A background thread waits 300 ms and then scrolls on the UI thread, giving the
				// ADJUST_RESIZE layout time to shrink before the last row is selected; the catch
				// branch scrolls too, so an interrupt still ends at the bottom.
				new Thread() {
					public void run() {
						super.run();

						try {
							Thread.sleep(300);

							((Activity) mContext)
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											msgsView.setSelection(msgsAdapter
													.getCount());
										}
									});
						} catch (InterruptedException e) {
							e.printStackTrace();

							((Activity) mContext)
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											msgsView.setSelection(msgsAdapter
													.getCount());
										}
									});
						}

					};
				}.start();
			}
		});

		// 输入框的字体高度
		textHeight = AppUtils.getFontHeight(msgEditText);

		// Created before any fetch, because getMsgs reads its up and down cursors when building
		// the first request.
		oMsgsResult = new ObjectMsgsResult();

		mMsgsListener = this;
		// mContext is this activity; the receiver registration and broadcast below go through it.
		mContext = this;

		// 注册消息变化的广播
		newMsgBroadcastReceiver = new BroadcastReceiverChat();
		// Only the "broadcast_action_chat" action is received; BroadcastReceiverChat then filters
		// on action_type and session_id.
		IntentFilter newMsgIntentFilter = new IntentFilter();
		newMsgIntentFilter.addAction("broadcast_action_chat");
		mContext.registerReceiver(newMsgBroadcastReceiver, newMsgIntentFilter);

		Intent intent = getIntent();
		isOnlyFinish = intent.getBooleanExtra(PARAM_FINISH_WAY, false);
		sessionId = intent.getStringExtra(PARAM_SESSION_ID);
		isUntrust = intent.getBooleanExtra(ChatsActivity.IS_UNTRUST, false);

		// The two per-session holders get setMark(sessionId) before buildMark, which ties them to
		// this chat; the one-shot holders elsewhere call buildMark alone.
		progressHolder = new GetMsgProgressTaskHolder();
		progressHolder.setMark(sessionId);
		progressHolder.buildMark();
		if (ClientTaskManager.register(this, progressHolder)) {
			LogUtil.e(TAG, "db query GetMsgProgressTaskHolder task register success");
		}

		// Marked as a single task and shared by every send method, so all send stages arrive as
		// SendMsgUIResponseHolder answers handled in consume().
		sendMsgHolder = new SendMsgUITaskHolder();
		sendMsgHolder.setSingleTask(true);
		sendMsgHolder.setMark(sessionId);
		sendMsgHolder.buildMark();
		if (ClientTaskManager.register(this, sendMsgHolder)) {
			LogUtil.e(TAG, "db query send task register success ");
		}

		chatId = intent.getStringExtra(PARAM_CHAT_ID);
		me = intent.getStringExtra(PARAM_ME_ID);
		sessionName = intent.getStringExtra(PARAM_SESSION_NAME);
		otherId = intent.getStringExtra(PARAM_OTHER_ID);
		chatType = intent.getIntExtra(PARAM_CHAT_TYPE, 1);
		initContent = intent.getStringExtra(PARAM_INIT_CONTENT);
		topStackActivity = intent.getStringExtra("top_activity");

		// Starts with the text panel visible and the voice panel hidden.
		msgLayout = (RelativeLayout) findViewById(R.id.chats_message_panel);
		voiceView = (ViewGroup) findViewById(R.id.chats_voice_panel);

		msgLayout.setVisibility(ViewGroup.VISIBLE);
		voiceView.setVisibility(ViewGroup.GONE);

		modeBtn = (Button) findViewById(R.id.chats_action_change_mode);
		modeBtn.setOnClickListener(this);

		panelBtn = (Button) findViewById(R.id.chats_action_soft_input_panel);
		panelBtn.setOnClickListener(this);

		// 选择账户
		userAccountsView = (ViewGroup) findViewById(R.id.user_accounts);

		chatAccountView = (ViewGroup) findViewById(R.id.user_chat_account);
		chatAccountImg = (ImageView) findViewById(R.id.profile_account_img);
		chatAccountPlatform = (ImageView) findViewById(R.id.platform_account_icon);
		chatAccountView.setOnClickListener(this);

		voiceListen = (Button) findViewById(R.id.voice_listen);

		voiceKeyboard = (Button) findViewById(R.id.voice_keyboard);
		voiceKeyboard.setOnClickListener(this);

		sendBtn = (Button) findViewById(R.id.chats_action_send);
		sendBtn.setOnClickListener(this);
		sendBtn.setVisibility(ViewGroup.VISIBLE);

		faceBtn = (Button) findViewById(R.id.chats_action_face);
		faceBtn.setOnClickListener(this);

		voiceBtn = (VoiceButton) findViewById(R.id.chats_action_voice);
		voiceBtn.setVoiceListener(voiceListener);

		// Hidden until a recording starts; recordOnStart shows it and the stop, cancel and error
		// paths hide it again.
		listenBtn = (Button) findViewById(R.id.voice_listen);
		listenBtn.setVisibility(ViewGroup.GONE);

		// 下面是道具栏
		mSoftInputPanel = (SoftInputPanel) findViewById(R.id.chats_soft_input_panel);
		mSoftInputPanel.setOnPanelEventListener(this);

		// 标题栏相关
		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(
				mContext.getString(R.string.main_tab_Aite),
				R.drawable.return_btn);
		mTitleView.showRight(true);
		mTitleView.changeRightBackground(R.drawable.nav_edit03_icon);

		// Sent without an action_type extra, so BroadcastReceiverChat reads the default 1 and does
		// nothing with it.
		Intent newIntent = new Intent();
		newIntent.setAction("broadcast_action_chat");
		mContext.sendBroadcast(newIntent);

		msgsAdapter = new ChatMsgsAdapter(this);

		msgsView = (MsgsListView) findViewById(R.id.chats_msgs);
		// Touching the list closes the keyboard and the panel; returning false lets the list still
		// handle the touch and scroll.
		msgsView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 隐藏到软性键盘
				mSoftInputPanel.hide();
				faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);

				return false;
			}
		});
		msgsView.setHeader();
		msgsAdapter.setListener(this);
		// The adapter is attached before the unread reset, session-info and first-page requests
		// are sent, so the responses always have a list to fill.
		msgsView.setAdapter(msgsAdapter);

		// 重置未读消息
		requestResetUnreadCount(sessionId);
		// 获取到session数据
		requestSessionInfo();
		// 获取到msg数据
		getMsgs();
	}

	/**
	 * 请求一次消息
	 */
	private void getMsgs() {
		LogUtil.v(TAG, "execute getMsgs");

		// Marks a fetch as in flight for BroadcastReceiverChat; consume() clears it only on a
		// FLAG_REQUEST_OK answer.
		getMsgFlag = true;

		// Each call replaces the holder field, and only an answer to this newest holder is taken
		// as a message page.
		getMsgHolder = new GetMsgTaskHolder();
		getMsgHolder.buildMark();
		if (ClientTaskManager.register(this, getMsgHolder)) {
			LogUtil.e(TAG, "db query userinfo task register success");
		}

		GetMsgRequestHolder getMsgRequest = new GetMsgRequestHolder();
		getMsgRequest.sessionId = sessionId;
		getMsgRequest.type = getType;

		// Chooses the cursor by type: history asks from the oldest loaded _id, and refresh or type
		// 3 asks from the newest. For example, with rows 41 to 60 loaded, a history request
		// carries 41 and a new-message request carries 60.
		if (getType == MSG_GET_HISTORY) {
			getMsgRequest.id = oMsgsResult.getUp();
		} else {
			getMsgRequest.id = oMsgsResult.getDown();
		}
		getMsgRequest.setTaskHolder(getMsgHolder);
		ConnectedServiceManager.send(this, getMsgHolder, getMsgRequest,
				GetSessionsRequestHolder.class);
	}

	/**
	 * 重置未读提醒的个数
	 * 
	 * @param session
	 */
	private void requestResetUnreadCount(String session) {
		LogUtil.v(TAG, "requestResetUnreadCount");

		// Unlike the other requests, this holder is not registered with ClientTaskManager, and no
		// branch of consume() handles its answer.
		ResetUnreadCountTaskHolder mResetUnreadCountTaskHolder = new ResetUnreadCountTaskHolder();
		mResetUnreadCountTaskHolder.buildMark();

		ResetUnreadCountRequestHolder mResetUnreadCountRequestHolder = new ResetUnreadCountRequestHolder();
		mResetUnreadCountRequestHolder.sessionId = session;
		mResetUnreadCountRequestHolder
				.setTaskHolder(mResetUnreadCountTaskHolder);

		ConnectedServiceManager.send(this, mResetUnreadCountTaskHolder,
				mResetUnreadCountRequestHolder,
				ResetUnreadCountRequestHolder.class);
	}

	/**
	 * 请求一次session
	 */
	private void requestSessionInfo() {
		LogUtil.v(TAG, "execute getMsgs");

		// The answer fills sessionModel, sets the title and enables sending in consume().
		getSessionHolder = new GetSessionInfoTaskHolder();
		getSessionHolder.buildMark();
		if (ClientTaskManager.register(this, getSessionHolder)) {
			LogUtil.e(TAG, "getSessionHolder task register success");
		}

		GetSessionInfoRequestHolder getSessionRequest = new GetSessionInfoRequestHolder();
		getSessionRequest.sessionId = this.sessionId;
		getSessionRequest.setTaskHolder(getSessionHolder);
		ConnectedServiceManager.send(this, getSessionHolder, getSessionRequest,
				GetSessionsRequestHolder.class);
	}

	/** 删除聊天 */
	private void reqDeleteSession(ArrayList<String> list) {
		LogUtil.v(TAG, "execute deleteSession request");

		// Used by onDestroy for an empty session; the answer is turned into a
		// "broadcast_action_chat" broadcast in consume().
		deleteSessionHolder = new DelSessionTaskHolder();
		deleteSessionHolder.buildMark();
		if (ClientTaskManager.register(this, deleteSessionHolder)) {
			LogUtil.e(TAG, "deleteSessionHolder task register success");
		}

		DelSessionRequestHolder deleteRequestHolder = new DelSessionRequestHolder();
		deleteRequestHolder.sessionIds = list;
		deleteRequestHolder.setTaskHolder(deleteSessionHolder);
		ConnectedServiceManager.send(this, deleteSessionHolder,
				deleteRequestHolder, DelSessionRequestHolder.class);
	}

	/**
	 * 发送消息 UI
	 * 
	 * @param msg
	 *            为null时发送输入框中的内容
	 */
	private void sendMsg(String msg) {
		LogUtil.v(TAG, "execute sendMsgs");

		// For sessions whose type is not 0, the account strip and drawer are hidden as soon as any
		// message is sent; each send method starts with this same check.
		if (sessionModel.session.type != 0) {
			chatAccountView.setVisibility(ViewGroup.GONE);
			userAccountsView.setVisibility(ViewGroup.GONE);
		}

		// One millisecond value goes into both the request and the handler bundle; the local row
		// the handler adds is found again by this createTime when send responses arrive, since it
		// has no _id yet.
		long time = System.currentTimeMillis();

		SendMsgUIRequestHolder sendMsgRequest = new SendMsgUIRequestHolder();
		sendMsgRequest.sessionId = sessionId;
		sendMsgRequest.meId = sessionModel.session.meId;
		LogUtil.v(TAG, "meId: "+sessionModel.session.meId);
		// A null argument means "send the input box"; resends and initial or shared content pass
		// their own text so the box is left alone.
		if (msg == null) {
			sendMsgRequest.msgContent = msgEditText.getEditableText()
					.toString();
		} else {
			sendMsgRequest.msgContent = msg;
		}
		sendMsgRequest.msgType = 0;
		sendMsgRequest.createTime = time;
		sendMsgRequest.setTaskHolder(sendMsgHolder);

		LogUtil.e(TAG, "sendMsg time " + time);

		ConnectedServiceManager.send(this, sendMsgHolder, sendMsgRequest,
				SendMsgUIRequestHolder.class);

		// The request goes out first and the local row is built afterwards on the UI handler; the
		// content has already been copied into the request and bundle, so clearing the input box
		// there does not change what is sent.
		Message message = handler.obtainMessage();
		message.what = HANDLER_SENDER_MSG;

		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		bundle.putString("content", sendMsgRequest.msgContent);
		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * 发送位置信息
	 * 
	 * @param msg
	 *            消息内容
	 */
	private void sendLocMsg(String msg) {

		if (sessionModel.session.type != 0) {
			
			chatAccountView.setVisibility(ViewGroup.GONE);
			userAccountsView.setVisibility(ViewGroup.GONE);
		}

		LogUtil.v(TAG, "execute sendLocMsg");

		long time = System.currentTimeMillis();

		SendMsgUIRequestHolder sendMsgRequest = new SendMsgUIRequestHolder();
		sendMsgRequest.sessionId = sessionId;
		sendMsgRequest.meId = sessionModel.session.meId;
		sendMsgRequest.msgContent = msg;
		// Location messages use msgType 4 and carry the JSON string returned by MyLocActivity; the
		// handler shows them as rows with flag 11.
		sendMsgRequest.msgType = 4;
		sendMsgRequest.createTime = time;
		sendMsgRequest.setTaskHolder(sendMsgHolder);

		LogUtil.e(TAG, "sendLocMsg time " + time);

		ConnectedServiceManager.send(this, sendMsgHolder, sendMsgRequest,
				SendMsgUIRequestHolder.class);

		Message message = handler.obtainMessage();
		message.what = HANDLER_SENDER_MSG_MY_LOC;

		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		bundle.putString("content", sendMsgRequest.msgContent);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 发送贴纸消息
	 */
	private void sendPasterMsg(String msg) {
		if (sessionModel.session.type != 0) {
			chatAccountView.setVisibility(ViewGroup.GONE);
			userAccountsView.setVisibility(ViewGroup.GONE);
		}
		LogUtil.v(TAG, "execute sendMsgs");

		long time = System.currentTimeMillis();

		SendMsgUIRequestHolder sendMsgRequest = new SendMsgUIRequestHolder();
		sendMsgRequest.sessionId = sessionId;
		sendMsgRequest.meId = sessionModel.session.meId;
		sendMsgRequest.msgContent = msg;

		// Pasters use msgType 9 and carry the paster name as content; the handler row also gets
		// flag 9.
		sendMsgRequest.msgType = 9;
		sendMsgRequest.createTime = time;
		sendMsgRequest.setTaskHolder(sendMsgHolder);

		LogUtil.e(TAG, "sendMsg time " + time);

		ConnectedServiceManager.send(this, sendMsgHolder, sendMsgRequest,
				SendMsgUIRequestHolder.class);

		// 显示到界面
		Message message = new Message();
		message.what = HANDLER_SENDER_MSG_PASTER;
		// The paster name travels in message.obj rather than the Bundle, which holds only the
		// time; the handler reads it with obj.toString().
		message.obj = msg;

		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 发送图片消息
	 */
	private void sendPicMsg(String localFile, String fileName) {
		if (sessionModel.session.type != 0) {
			chatAccountView.setVisibility(ViewGroup.GONE);
			userAccountsView.setVisibility(ViewGroup.GONE);
		}

		LogUtil.v(TAG, "execute sendPicMsg path " + localFile);

		long time = System.currentTimeMillis();

		SendMsgUIRequestHolder sendMsgRequest = new SendMsgUIRequestHolder();
		sendMsgRequest.sessionId = sessionId;
		sendMsgRequest.meId = sessionModel.session.meId;
		// Pictures use msgType 2 with no text content; the picture is identified by localFile, and
		// fileName is set only when one is passed (for example on a resend).
		sendMsgRequest.msgContent = null;

		sendMsgRequest.msgType = 2;
		sendMsgRequest.createTime = time;
		sendMsgRequest.localFile = localFile;

		// New picks pass null here, while resends pass the fileName stored on the failed row.
		if (fileName != null)
			sendMsgRequest.fileName = fileName;

		sendMsgRequest.setTaskHolder(sendMsgHolder);

		LogUtil.e(TAG, "sendPicMsg time " + time);

		ConnectedServiceManager.send(this, sendMsgHolder, sendMsgRequest,
				SendMsgUIRequestHolder.class);

		// 显示到界面
		Message message = handler.obtainMessage();
		message.what = HANDLER_SENDER_MSG_PIC;

		Bundle bundle = new Bundle();
		bundle.putLong("time", time);
		bundle.putString("local_file", localFile);
		if (fileName != null)
			bundle.putString("file_name", fileName);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 发送语音消息
	 */
	private void sendVoiceMsg(int length, String fileName) {
		if (sessionModel.session.type != 0) {
			chatAccountView.setVisibility(ViewGroup.GONE);
			userAccountsView.setVisibility(ViewGroup.GONE);
		}

		LogUtil.v(TAG, "execute sendPicMsg fileName " + fileName);

		// The voice content is a JSON object holding the clamped length in seconds and the
		// recorded file under the MsgVoiceKey keys, for example a length of 3 with the value from
		// startRecording; a JSON failure skips both the request and the local row.
		try {

			long time = System.currentTimeMillis();

			SendMsgUIRequestHolder sendMsgRequest = new SendMsgUIRequestHolder();
			sendMsgRequest.sessionId = sessionId;
			sendMsgRequest.meId = sessionModel.session.meId;
			JSONObject json = new JSONObject();
			json.put(MsgVoiceKey.length, length);
			json.put(MsgVoiceKey.url, fileName);
			sendMsgRequest.msgContent = json.toString();

			sendMsgRequest.msgType = 1;
			sendMsgRequest.createTime = time;
			sendMsgRequest.fileName = fileName;

			sendMsgRequest.setTaskHolder(sendMsgHolder);

			LogUtil.e(TAG, "sendPicMsg time " + time);

			ConnectedServiceManager.send(this, sendMsgHolder, sendMsgRequest,
					SendMsgUIRequestHolder.class);

			// 显示到界面
			Message message = handler.obtainMessage();
			message.what = HANDLER_SENDER_MSG_VOICE;

			Bundle bundle = new Bundle();
			bundle.putLong("time", time);
			bundle.putString("file_name", fileName);

			bundle.putString("content", sendMsgRequest.msgContent);

			message.setData(bundle);
			handler.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化表情、贴纸和emoji资源
	 */
	private void initFaceResources() {
		/**
		 * 初始化表情
		 */
		int i = 0;
		int j = 0;

		String[] imageNames = this.getResources().getStringArray(
				R.array.face_word);
		HashMap<String, Integer> map = AppUtils
				.getFaceImageResouceMap(ChatsActivity.this);
		expressionImageIds = new ArrayList<Integer>();
		expressionImageNames = new ArrayList<String>();

		// The string array sets the order and the resource map supplies ids; names missing from
		// the map are skipped in both lists, so the two lists stay the same length.
		for (i = 0, j = imageNames.length; i < j; i++) {
			String expression = imageNames[i];
			if (map.containsKey(expression)) {
				expressionImageIds.add(map.get(expression));
				expressionImageNames.add(expression);
			}
		}

		/**
		 * 初始化贴纸图标
		 */
		String[] pImageNames = this.getResources().getStringArray(
				R.array.paster_word);
		pasterMap = AppUtils.getPasterImageResouceMap(ChatsActivity.this);
		pasterSImageIds = new ArrayList<Integer>();
		pasterBImageIds = new ArrayList<Integer>();
		pasterImageNames = new ArrayList<String>();

		// Each paster entry contributes a small and a big image id from one map lookup, plus its
		// name.
		for (i = 0, j = pImageNames.length; i < j; i++) {
			String paster = pImageNames[i];
			if (pasterMap.containsKey(paster)) {
				pasterSImageIds.add(pasterMap.get(paster).pasterS);
				pasterBImageIds.add(pasterMap.get(paster).pasterB);
				pasterImageNames.add(paster);
			}
		}
		
		/**
		 * 初始化emoji表情
		 */
		String[] eImageNames = this.getResources().getStringArray(
				R.array.emoji_word);
		HashMap<String, Integer> eMap = AppUtils
				.getEmojiImageResouceMap(ChatsActivity.this);
		emojiImageIds = new ArrayList<Integer>();
		emojiImageNames = new ArrayList<String>();

		// Same scheme as the face loop, using the emoji array and map.
		for (i = 0, j = eImageNames.length; i < j; i++) {
			String expression = eImageNames[i];
			if (eMap.containsKey(expression)) {
				emojiImageIds.add(eMap.get(expression));
				emojiImageNames.add(expression);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
		LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);

		// Dispatches on the request code first and the result code second; a null data Intent is
		// checked only for the gallery case.
		switch (requestCode) {
		case REQUEST_CODE_INFO:

			switch (resultCode) {
			case RESULT_OK:
				String name = data.getStringExtra("name");

				// A group info screen may return a new name; a blank or missing name leaves the
				// title as it was.
				if (name != null && !name.equalsIgnoreCase("")) {
					sessionModel.chat.name = name;

					mTitleView.setTitle(name);
				}

				break;

			default:
				break;
			}

			break;

		case REQUEST_CODE_MSG:

			switch (resultCode) {
			// Result 101 from the operation dialog removes the row with that message id from the
			// adapter only.
			case 101:
				msgsAdapter.deleteMsgById(data.getIntExtra("params_msgid", -1));
				msgsAdapter.notifyDataSetChanged();

				break;

			// Result 102 is handled only for params_type 2 (pictures) and goes to onCopyImage with
			// the row's content, file name, local file, position and id.
			case 102:
				switch (data.getIntExtra("params_type", -1)) {
				case 2:

					onCopyImage(data.getStringExtra("params_content"),
							data.getStringExtra("params_filename"),
							data.getStringExtra("params_localfile"),
							data.getIntExtra("params_position", -1),
							data.getIntExtra("params_msgid", -1));

					break;
				}

				break;
			case 104:

				LogUtil.v(TAG, "on activity result 104");

				String localFile = data.getStringExtra("params_localfile");

				// A path in the form "a.jpg!thumbnails" is turned into "a.jpg"; when that
				// full-size file does not exist yet, the single-picture preview is opened for this
				// message id and session. Paths without the suffix are left alone.
				if (localFile.endsWith("!thumbnails")) {
					localFile = localFile.replace("!thumbnails", "");

					if (!new File(localFile).exists()) {
						Intent intent = new Intent(mContext,
								SinglePicPreviewActivity.class);
						intent.putExtra(SinglePicPreviewActivity.FLAG_PATH,
								localFile);
						intent.putExtra(
								SinglePicPreviewActivity.FLAG_JUST_PREVIEW,
								false);
						intent.putExtra(SinglePicPreviewActivity.FLAG_HAS_SEND,
								false);
						intent.putExtra(SinglePicPreviewActivity.FLAG_PATH,
								data.getStringExtra("params_content"));
						intent.putExtra(SinglePicPreviewActivity.FLAG_MSGID,
								data.getIntExtra("params_msgid", -1));
						intent.putExtra(SinglePicPreviewActivity.FLAG_SESSION_ID,
								sessionId);
						mContext.startActivity(intent);
					}
				}

				break;

			default:
				break;
			}

			break;

		case CHAT_RESULT_LOAD_IMAGE:

			if (resultCode == RESULT_OK && data != null) {

				Uri selectedImage = data.getData();

				if (selectedImage != null) {
					if (selectedImage.toString().startsWith("file://")) {

						showImagePreview(selectedImage.toString().replace(
								"file://", ""));

					} else {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null, null);

						cursor.moveToFirst();

						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();

						showImagePreview(picturePath);
					}
				}
			}

			break;

		case CHAT_RESULT_LOAD_CAMERA:

			if (Activity.RESULT_OK == resultCode) {
				if (cameraPicPath != null) {
					showImagePreview(cameraPicPath);
				}
			}

			// Cleared whatever the result, so a cancelled capture's path is not reused by a later
			// result.
			cameraPicPath = null;

			break;

		case CHAT_RESULT_MY_LOC:

			if (resultCode == RESULT_OK) {

				LogUtil.i(TAG,
						" JSON DATA : " + data.getStringExtra("content"));

				// The JSON string from MyLocActivity is sent as it is, as a location message.
				sendLocMsg(data.getStringExtra("content"));
			}

			break;

		case FLAG_CHOOSE_PIC_REQUEST_CODE:

			if (resultCode == Activity.RESULT_OK) {
				// The path comes back from the preview under FLAG_PATH; passing a null fileName
				// means the send request carries none.
				sendPicMsg(
						data.getStringExtra(SinglePicPreviewActivity.FLAG_PATH),
						null);
			}

			break;

		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {

		// A click gate from the base activity, keyed by the view's hash code; when it returns
		// false the click is dropped before any case runs.
		if (!getEnable(v.hashCode()))
			return;

		switch (v.getId()) {
		case R.id.chats_action_change_mode:

			if (mSoftInputPanel.isVisible()) {
				faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);
				mSoftInputPanel.hide();
			}

			imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			chatMode = 1;

			// Both panels are made visible 500 ms later, after the keyboard and the face panel
			// have been told to close.
			handler.postDelayed(new Runnable() {
				public void run() {
					voiceView.setVisibility(ViewGroup.VISIBLE);
					msgLayout.setVisibility(ViewGroup.VISIBLE);			
				};
			}, 500);

			break;

		case R.id.chats_action_soft_input_panel:// 打开面板

			// 隐藏软键盘
			imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			showOrHideSoftInputPanel();

			break;
		case R.id.user_chat_account:

			imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Opening re-adds the drawer list to an emptied container and marks the current meId
			// in it; drawerList is created in consume() only in the branch that shows the account
			// strip.
			if (userAccountsView.getVisibility() == ViewGroup.GONE) {

				LogUtil.v(TAG, "open choose account view "
						+ sessionModel.session.meId);

				userAccountsView.removeAllViews();
				userAccountsView.addView(drawerList);

				drawerList.setCurUserId(sessionModel.session.meId);

				userAccountsView.setVisibility(ViewGroup.VISIBLE);

			} else {
				userAccountsView.setVisibility(ViewGroup.GONE);
			}

			break;

		case R.id.chats_action_send:

			// canSend becomes true once the session-info answer arrives, so taps before that do
			// nothing.
			if (canSend) {

				// Input that is empty after replaceBlank shows a hint toast and is not sent.
				if (FunctionUtil
						.replaceBlank(msgEditText.getEditableText().toString())
						.equalsIgnoreCase("")) {
					Toast.makeText(this,
							mContext.getString(R.string.chats_content_tips),
							Toast.LENGTH_LONG).show();
					return;
				}

				sendMsg(null);

			}

			break;

		case R.id.chats_prepare_message_content:// 聊天内容框

			mSoftInputPanel.hide();
			faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);

			imm.showSoftInput(msgEditText, InputMethodManager.SHOW_IMPLICIT);

			new Thread() {
				public void run() {
					super.run();

					try {
						Thread.sleep(300);

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					}

				};
			}.start();

			break;
		case R.id.chats_action_face:// 表情

			// 隐藏到软性键盘
			imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Builds three tabs for CompoundFaceView: type 1 faces with the text-inserting
			// listener, type 2 pasters that send at once, and type 3 emoji that insert text.
			List<CompoundFaceView.FaceMixData> datas = new ArrayList<CompoundFaceView.FaceMixData>();

			// 表情图片
			CompoundFaceView.FaceMixData data = new CompoundFaceView.FaceMixData();
			data.imageIds = expressionImageIds;
			data.listener = faceGridPagerViewListener;
			data.type = 1;
			datas.add(data);

			// 贴纸图片
			CompoundFaceView.FaceMixData data1 = new CompoundFaceView.FaceMixData();
			data1.imageIds = pasterSImageIds;
			data1.listener = pasterGridPagerViewListener;
			data1.type = 2;
			datas.add(data1);

			// emoji表情
			data1 = new CompoundFaceView.FaceMixData();
			data1.imageIds = emojiImageIds;
			data1.listener = emojiGridPagerViewListener;
			data1.type = 3;
			datas.add(data1);

			faceBtn.setBackgroundResource(R.drawable.chatting_face_pressed);
			// A new face view is inflated on every tap, so the panel always starts from the first
			// tab's state.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.compound_face, null);
			view.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));

			view.findViewById(R.id.compound_face_smily_layout)
					.setBackgroundResource(R.drawable.emoji_panel_pressed);

			((CompoundFaceView) view.findViewById(R.id.compound_face_layout))
					.setDatas(datas);

			mSoftInputPanel.setVisibility(ViewGroup.VISIBLE);
			// init runs after show and gets 230 dp minus 36 dp in pixels, minus 20; for example,
			// if dip2px gives 460 and 72, the height passed is 460 - 72 - 20 = 368.
			mSoftInputPanel.show(view);

			((CompoundFaceView) view.findViewById(R.id.compound_face_layout))
					.init(DisplayUtil.dip2px(mContext, 230.0F)
							- DisplayUtil.dip2px(mContext, 36.0F) - 20);

			chatMode = 1;
			voiceView.setVisibility(ViewGroup.GONE);
			sendBtn.setVisibility(ViewGroup.VISIBLE);
			msgEditText.setVisibility(ViewGroup.VISIBLE);
			msgLayout.setVisibility(ViewGroup.VISIBLE);

			new Thread() {
				public void run() {
					super.run();

					try {
						Thread.sleep(300);

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					}

				};
			}.start();

			break;

		case R.id.voice_keyboard:// 键盘

			if (mSoftInputPanel.isVisible()) {
				faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);
				mSoftInputPanel.hide();
			}

			imm.showSoftInput(msgEditText, InputMethodManager.SHOW_IMPLICIT);

			new Thread() {
				public void run() {
					super.run();

					try {
						Thread.sleep(300);

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					}

				};
			}.start();

			// The keyboard button returns to text mode: the voice panel is hidden and the send
			// button, input box and text panel are shown.
			chatMode = 0;
			voiceView.setVisibility(ViewGroup.GONE);
			sendBtn.setVisibility(ViewGroup.VISIBLE);
			msgEditText.setVisibility(ViewGroup.VISIBLE);
			msgLayout.setVisibility(ViewGroup.VISIBLE);

			break;

		default:
			break;
		}
	}

	private void startVoice() {

		final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// The pattern waits 20 ms and vibrates 20 ms; a repeat index of -1 plays it once.
		vibrator.vibrate(new long[] { 20, 20 }, -1);

		// The recorder is created and started 10 ms after the press; voicePath is assigned only
		// when this runnable has run.
		voiceBtn.postDelayed(new Runnable() {

			public void run() {

				audioUtil = new AudioUtil(mContext);
				audioUtil.setUid(sessionModel.session.meId);
				audioUtil
						.setOnAudioRecordListener(new AudioUtil.OnAudioRecordListener() {

							@Override
							public void recordOnVoluemeChanged(final int level) {
								// Volume changes are forwarded to the popup on the UI thread, and
								// a missing popup is skipped.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// 更新声音
										if (voicePopView != null)
											voicePopView.updateVoice(level);
									}
								});
							}

							@Override
							public void recordOnStart(String fileName) {

								// 开始录音
								showVoicePopup();
								LogUtil.v(TAG, "start voice");

								listenBtn.setVisibility(ViewGroup.VISIBLE);
								voiceBtn.setBackgroundResource(R.drawable.press_voice);

								// The record button's background becomes the press animation,
								// which is then looped; the stop, cancel and limit paths check
								// isRunning before stopping it and restoring the default
								// background.
								animationDrawable = (AnimationDrawable) voiceBtn
										.getBackground();
								animationDrawable.setOneShot(false);
								animationDrawable.start();
							}

							@Override
							public void recordOnStop(String fileName,
									long duration) {

							}

							@Override
							public void recordOnError(int errorno) {
								// Any recorder error tears down the popup and hides the listen
								// button if a popup exists; the same toast shows in both cases.
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												"录音时错误！",
												Toast.LENGTH_SHORT);

								if (voicePopView == null) {
									toast.show();
								} else {
									listenBtn.setVisibility(ViewGroup.GONE);

									voicePopView.cancel();

									rootView.removeView(voicePopView);
									voicePopView = null;

									toast.show();
								}
							}
						});

				voicePath = audioUtil.startRecording();
			}
		}, 10);
	}

	private void stopVoice() {

		// A length of 500 or less (in the unit that is divided by 1000 to get seconds) counts as
		// too short: the recording is stopped and its file deleted, and nothing is sent.
		if (audioUtil.getLength() <= 500) {
			if (voicePopView != null) {
				voicePopView.cancel();
				rootView.removeView(voicePopView);
			}
			LogUtil.v(TAG, "stop voice");
			// 录音太短
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();

				listenBtn.setVisibility(ViewGroup.GONE);
				voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
			}

			// Stopping comes before deleting, so the recorder is no longer writing the file being
			// removed.
			audioUtil.stopRecording();
			audioUtil.deleteAudio(voicePath);
		} else {
			// 录音完成
			voiceBtn.postDelayed(new Runnable() {

				public void run() {
					LogUtil.v(TAG, "voiceBtn.postDelayed 1");
					// 先取消语音popup
					if (voicePopView != null)
						voicePopView.cancel();
					rootView.removeView(voicePopView);

					// 关闭录音动画
					if (animationDrawable.isRunning()) {
						animationDrawable.stop();

						listenBtn.setVisibility(ViewGroup.GONE);
						voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
					}

					audioUtil.stopRecording();

					// 语音长度按秒计，限制在1到60秒之间
					int voiceLen = audioUtil.getLength() / 1000;
					// For example, 2700 gives 2, 800 gives 0 and is raised to 1, and 61000 gives
					// 61 and is capped at 60.
					if (voiceLen < 1) {
						voiceLen = 1;
					} else if (voiceLen > 60) {
						voiceLen = 60;
					}

					LogUtil.v(TAG, "voiceBtn.postDelayed 2");

					// The clamped seconds and the recorded value go to sendVoiceMsg, which builds
					// the JSON content and the local row.
					sendVoiceMsg(voiceLen, voicePath);
				}
			}, 100);

		}
	}

	private void listenVoice() {
		if (voicePopView != null) {
			voicePopView.cancel();
			rootView.removeView(voicePopView);
			voicePopView = null;
		}

		if (animationDrawable.isRunning()) {
			animationDrawable.stop();

			listenBtn.setVisibility(ViewGroup.GONE);
			voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
		}

		// Recording stops before the length is read, so the audition uses the finished file.
		audioUtil.stopRecording();

		// The same 500 cut-off as stopVoice; a short take is deleted and no dialog opens.
		if (audioUtil.getLength() <= 500) {
			// 可以考虑进行提示
			audioUtil.deleteAudio(voicePath);
		} else {

			int voiceLen = audioUtil.getLength() / 1000;
			if (voiceLen < 1) {
				voiceLen = 1;
			} else if (voiceLen > 60) {
				voiceLen = 60;
			}

			final int length = voiceLen;

			// 试听对话框
			ViewGroup content = (ViewGroup) findViewById(R.id.chats_main_panel);
			// The dialog plays the file with the clamped length in seconds and is hosted in the
			// chat's main panel.
			final VoiceAuditionDialog listenerView = new VoiceAuditionDialog(
					this, voicePath, voiceLen >= 1 ? voiceLen : 1, content);

			VoiceAuditionDialog.DialogItemClickedListener listener = new VoiceAuditionDialog.DialogItemClickedListener() {

				@Override
				public void onConfirmClicked(VoiceAuditionDialog dialog) {

					// Confirming hides the dialog and, 100 ms later, sends the take with the
					// length computed before the dialog opened.
					listenerView.hide();

					LogUtil.v(TAG, "VoiceListener onStop");
					voiceBtn.postDelayed(new Runnable() {

						public void run() {

							if (animationDrawable.isRunning()) {
								animationDrawable.stop();

								listenBtn.setVisibility(ViewGroup.GONE);
								voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
							}

							audioUtil.stopRecording();

							sendVoiceMsg(length >= 1 ? length : 1, voicePath);
						}
					}, 100);
				}

				@Override
				public void onCancelClicked(VoiceAuditionDialog dialog) {

					listenerView.hide();
					// Cancelling discards the recorded file; nothing is sent.
					audioUtil.deleteAudio(voicePath);

				}
			};
			listenerView.setListener(listener);
		}

	}

	private void showVoicePopup() {
		voicePopView = (VoicePopView) LayoutInflater.from(this).inflate(
				R.layout.view_voice_pop, null);
		// The popup reports two events: hitting its limit, which stops recording and removes the
		// popup, and the start of a countdown, which gives a short vibration.
		voicePopView.setlistener(new VoicePopView.VoicePopViewListener() {
			@Override
			public void onLimitHappened() {
				// 如果时间太长

				if (voicePopView != null) {
					voicePopView.cancel();
					rootView.removeView(voicePopView);
					voicePopView = null;
				}

				// 如果已经开始了动画
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();

					listenBtn.setVisibility(ViewGroup.GONE);
					voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
				}

				audioUtil.stopRecording();
			}

			@Override
			public void onCountDown() {
				// 倒计时开始，震动
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(new long[] { 20, 20 }, -1);
			}

		});

		// rootView is resolved on first use and kept for later removals.
		if (rootView == null)
			rootView = (ViewGroup) findViewById(R.id.chats_msgs_panel);
		rootView.addView(voicePopView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT,
				Gravity.CENTER));
	}

	/**
	 * 语音监听
	 */
	private VoiceButton.VoiceListener voiceListener = new VoiceButton.VoiceListener() {
		// Maps the record button's gestures: start and stop drive startVoice and stopVoice, out
		// and in switch the popup's display, cancel discards the take, and listen opens the
		// audition dialog.
		@Override
		public void onStop() {
			LogUtil.v(TAG, "VoiceListener onStop");

			stopVoice();
		}

		@Override
		public void onStart() {
			LogUtil.v(TAG, "VoiceListener onStart");

			startVoice();
		}

		@Override
		public void onOut() {
			LogUtil.v(TAG, "VoiceListener onOut");

			if (voicePopView != null)
				voicePopView.out();
		}

		@Override
		public void onIn() {
			LogUtil.v(TAG, "VoiceListener onIn");

			if (voicePopView != null)
				voicePopView.in();
		}

		@Override
		public void onCancel() {
			// Cancelling tears down the popup and animation, stops the recorder and deletes the
			// file, so nothing of the take remains.
			LogUtil.v(TAG, "VoiceListener onCancel");
			if (voicePopView != null) {
				voicePopView.cancel();

				rootView.removeView(voicePopView);
				voicePopView = null;
			}

			// 如果已经开始了动画
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();

				listenBtn.setVisibility(ViewGroup.GONE);
				voiceBtn.setBackgroundResource(R.drawable.btn_record_default);
			}

			audioUtil.stopRecording();

			audioUtil.deleteAudio(voicePath);
		}

		@Override
		public void onListen() {
			listenVoice();
		}
	};

	@Override
	public void onReachTop() {
		LogUtil.v(TAG, "onReachTop");

		// Switches the fetch type to history before fetching, so getMsgs asks from the oldest
		// loaded id and consume() prepends the answer.
		getType = MSG_GET_HISTORY;

		getMsgs();
	}

	/**
	 * 界面更新
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Runs on the thread that created this handler. The SENDER cases add local rows for
			// outgoing messages, and the RESULT cases apply fetched pages and cursors.
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			// 声明信息
			List<SnsMsgModel> msgs = null;
			int size = 0;

			switch (msg.what) {
			// 发送信息
			case HANDLER_SENDER_MSG:
				LogUtil.v(TAG, "HANDLER_SENDER_MSG");

				long createtime = msg.getData().getLong("time");
				String content = msg.getData().getString("content");

				SnsMsgModel sendSnsMsg = new SnsMsgModel();
				MsgModel newMsg = new MsgModel();

				// The local row has no _id; it gets flag 2, status 3 and this device's identity as
				// sender, and is matched later by createTime.
				newMsg.sessionId = sessionId;
				newMsg.meId = sessionModel.me.userId;
				newMsg.flag = 2;
				newMsg.createTime = createtime;
				newMsg.msgType = 0;
				newMsg.msgContent = content;
				newMsg.status = 3;
				newMsg.sender = sessionModel.me.userId;

				sendSnsMsg.msg = newMsg;
				sendSnsMsg.sender = sessionModel.me;

				// Text made of expression markup also records an analytics event.
				boolean isExpressionString = AppUtils.isExpressionString(
						mContext, newMsg.msgContent);
				if (isExpressionString) {
					LogUtil.v(TAG, "表情事件记录");
					// 发送事件
					MobclickAgent.onEvent(mContext, "msgSMILY");
				}

				// Clearing the box here is what empties it after a send, because sendMsg itself
				// never touches the box.
				msgEditText.setText("");

				// Own pending rows are registered with the adapter under createTime here, while
				// the history and new-message paths register rows under their _id.
				msgsAdapter.markMyMsg(newMsg.createTime, sendSnsMsg);

				LogUtil.v(TAG,
						"msgsAdapter1 size:" + msgsAdapter.getCount());

				// Before any page has loaded the adapter's list may be null; then the row is only
				// registered, not appended.
				List<SnsMsgModel> allMsgs = msgsAdapter.getMsgs();
				if (allMsgs != null) {
					allMsgs.add(sendSnsMsg);
				}

				msgsAdapter.notifyDataSetChanged();

				LogUtil.v(TAG,
						"msgsAdapter2 size:" + msgsAdapter.getCount());

				msgsView.setSelection(msgsAdapter.getCount());
				
				Intent intent = new Intent();
				intent.setAction("broadcast_action_chat");
				mContext.sendBroadcast(intent);
				
				break;

			// 图片消息到
			case HANDLER_SENDER_MSG_PIC:
				LogUtil.v(TAG, "HANDLER_SENDER_MSG_PIC");

				// sendPicMsg never sets obj, so this branch builds the local row for every picture
				// sent from this screen.
				if (!(msg.obj instanceof MsgModel)) {

					Bundle bundle = msg.getData();

					SnsMsgModel pSendSnsMsg = new SnsMsgModel();
					MsgModel pNewMsg = new MsgModel();

					pNewMsg.sessionId = sessionId;
					pNewMsg.meId = sessionModel.me.userId;
					// Picture rows get flag 5 and keep the local file and optional file name so a
					// resend can use them.
					pNewMsg.flag = 5;
					pNewMsg.createTime = bundle.getLong("time");
					pNewMsg.localFile = bundle.getString("local_file");
					pNewMsg.fileName = bundle.getString("file_name");

					pNewMsg.msgType = 2;
					pNewMsg.msgContent = null;
					pNewMsg.status = 3;
					pNewMsg.sender = sessionModel.me.userId;

					pSendSnsMsg.msg = pNewMsg;
					pSendSnsMsg.sender = sessionModel.me;

					msgsAdapter.markMyMsg(pNewMsg.createTime, pSendSnsMsg);

					LogUtil.v(TAG,
							"msgsAdapter1 size:"
									+ msgsAdapter.getCount());

					List<SnsMsgModel> pAllMsgs = msgsAdapter.getMsgs();
					if (pAllMsgs != null) {
						pAllMsgs.add(pSendSnsMsg);
					}

					msgsAdapter.notifyDataSetChanged();

					msgsView.setSelection(msgsAdapter.getCount());
				}

				break;
			// 语音消息显示
			case HANDLER_SENDER_MSG_VOICE:
				LogUtil.v(TAG, "HANDLER_SENDER_MSG_VOICE");

				if (!(msg.obj instanceof MsgModel)) {

					Bundle bundle = msg.getData();

					SnsMsgModel pSendSnsMsg = new SnsMsgModel();
					MsgModel pNewMsg = new MsgModel();

					pNewMsg.sessionId = sessionId;
					pNewMsg.meId = sessionModel.me.userId;
					// Voice rows get flag 7 and keep the JSON content, which a resend parses back
					// into length and file.
					pNewMsg.flag = 7;
					pNewMsg.createTime = bundle.getLong("time");
					pNewMsg.fileName = bundle.getString("file_name");

					pNewMsg.msgType = 1;
					pNewMsg.msgContent = bundle.getString("content");
					pNewMsg.status = 3;
					pNewMsg.sender = sessionModel.me.userId;

					pSendSnsMsg.msg = pNewMsg;
					pSendSnsMsg.sender = sessionModel.me;

					msgsAdapter.markMyMsg(pNewMsg.createTime, pSendSnsMsg);

					LogUtil.v(TAG,
							"msgsAdapter1 size:"
									+ msgsAdapter.getCount());

					List<SnsMsgModel> pAllMsgs = msgsAdapter.getMsgs();
					if (pAllMsgs != null) {
						pAllMsgs.add(pSendSnsMsg);
					}

					msgsAdapter.notifyDataSetChanged();

					msgsView.setSelection(msgsAdapter.getCount());
				}

				break;
			case HANDLER_RESULT_UI_NOTIFY:

				// Sent by the status receiver after it has updated a row in the adapter.
				msgsAdapter.notifyDataSetChanged();

				break;
			case HANDLER_RESULT_REFRESH_UI_NOTIFY:

				// The first page replaces the adapter's list, and the view then jumps to the end.
				msgs = oMsgsResult.getMsgs();

				msgsAdapter.setMsgs(oMsgsResult.getMsgs());
				msgsAdapter.notifyDataSetChanged();

				msgsView.setSelection(msgsAdapter.getCount());

				size = msgs.size();

				if (size > 0) {

					// For example, 20 rows with ids 101 to 120 set down to 120 and up to 101.
					oMsgsResult.setDown(msgs.get(size - 1).msg._id);
					oMsgsResult.setUp(msgs.get(0).msg._id);
					oMsgsResult.setStatus(2);

					// A full page of 20 may have older rows, so the reach-top listener is
					// attached; with 7 rows it stays detached and reaching the top fetches
					// nothing.
					if (size == MSG_LIMIT) {
						msgsView.setOnListMsgsListener(mMsgsListener);
					}
				}

				// Passes only when readyInit has reached 2 by the time this runs, that is, when
				// the session answer was counted first. Initial and shared content are then sent,
				// and the saved draft is restored, which happens only on this path.
				if (readyInit >= 2) {

					opInitContent();

					if (mShareModel != null) {

						opInitShare();
					}

					msgsView.setSelection(msgsAdapter.getCount() - 1);

					// 如果这里用户没有输入任何东西
					if (msgEditText.getText().toString().equals("")) {

						// Uses the same key as onDestroy, and only while the box is still empty,
						// so initial content placed there is not overwritten.
						String inputMsg = AppUtils
								.getServiceSharedProfrences(ChatsActivity.this,
										"Chat_Message_" + me + "_" + sessionId);

						System.err.println("start:Chat_Message_" + me + "_"
								+ sessionId);

						if (inputMsg != null && !inputMsg.trim().equals("")) {

							msgEditText.setText(inputMsg);

							// The stored draft is blanked after being restored, so it is not
							// restored again on a later visit.
							AppUtils.putServiceSharedProfrences(
									ChatsActivity.this, "Chat_Message_" + me
											+ "_" + sessionId, "");
						}
					}
				}

				break;

			case HANDLER_RESULT_HISTORY_UI_NOTIFY:

				msgs = oMsgsResult.getMsgs();

				LogUtil.v(TAG, "msgs size:" + msgs.size());

				List<SnsMsgModel> smsgModelList = oMsgsResult.getMsgs();
				size = smsgModelList.size();
				int i = 0;

				// Rows with flag 4 or 6 and status 3 are registered with the adapter under their
				// _id before being prepended.
				for (i = 0; i < size; i++) {
					SnsMsgModel m = smsgModelList.get(i);
					if ((m.msg.flag == 4 && m.msg.status == 3)
							|| (m.msg.flag == 6 && m.msg.status == 3)) {
						msgsAdapter.markMyMsg(m.msg._id, m);
					}
				}

				LogUtil.v(TAG, "msgs size:" + msgs.size());

				// The older page goes above the current rows.
				msgsAdapter.addTopMsgs(smsgModelList);
				msgsAdapter.notifyDataSetChanged();

				size = msgs.size();

				// The up cursor moves to the oldest new row; a page shorter than MSG_LIMIT, or an
				// empty one, detaches the reach-top listener, which ends history paging.
				if (size > 0) {
					oMsgsResult.setUp(msgs.get(0).msg._id);

					if (size != MSG_LIMIT)
						msgsView.clearOnListMsgsListener();

					// Selecting size - 1 keeps the view at the last inserted row, just above what
					// was on top before; with 20 rows prepended that is position 19.
					msgsView.setSelection(size - 1);
				} else {
					msgsView.clearOnListMsgsListener();
				}

				msgsView.loadingComplete();

				break;
			case HANDLER_RESULT_NEW_UI_NOTIFY:

				List<SnsMsgModel> msgsList;
				// A null page is treated as empty, so the loop and the cursor update skip it.
				if (oMsgsResult.getMsgs() == null) {
					msgsList = new ArrayList<SnsMsgModel>(0);
				} else {
					msgsList = oMsgsResult.getMsgs();
				}
				List<SnsMsgModel> newMsgs = new ArrayList<SnsMsgModel>(
						msgsList.size());

				// Each row is checked for the flag 4/6 status 3 marking, and only rows whose
				// sender id differs from the current identity are collected for adding.
				for (SnsMsgModel s : msgsList) {

					LogUtil.v(TAG, "msgs size:" + newMsgs.size());

					if ((s.msg.flag == 4 && s.msg.status == 3)
							|| (s.msg.flag == 6 && s.msg.status == 3))
						msgsAdapter.markMyMsg(s.msg._id, s);

					// 自己发送的消息已经显示过
					if (!s.sender.userId
							.equals(sessionModel.me.userId))
						newMsgs.add(s);
				}

				size = newMsgs.size();

				LogUtil.v(TAG, "msgs size:" + size);

				msgsAdapter.addMsgs(newMsgs);
				msgsAdapter.notifyDataSetChanged();

				// The down cursor advances only when messages from others were added; own messages
				// already moved it through the FLAG_REQUEST_UPDATE_MSG_ID response.
				if (size > 0)
					oMsgsResult.setDown(newMsgs.get(size - 1).msg._id);

				LogUtil.v(TAG, "msgs size:" + size);

				// The view scrolls to the end whenever the fetched page had any rows, even if all
				// of them were own messages.
				if (msgsList != null && msgsList.size() > 0)
					msgsView.setSelection(msgsAdapter.getCount());

				break;
			case HANDLER_SENDER_MSG_MY_LOC:
				LogUtil.v(TAG, "HANDLER_SENDER_MSG_MY_LOC");

				long createtime1 = msg.getData().getLong("time");
				String content1 = msg.getData().getString("content");

				SnsMsgModel sendSnsMsg1 = new SnsMsgModel();
				MsgModel newMsg1 = new MsgModel();

				newMsg1.sessionId = sessionId;
				newMsg1.meId = sessionModel.me.userId;
				// Location rows get flag 11, which onResendClick uses to resend them through
				// sendLocMsg.
				newMsg1.flag = 11;
				newMsg1.createTime = createtime1;
				newMsg1.msgType = 4;
				newMsg1.msgContent = content1;
				newMsg1.status = 3;
				newMsg1.sender = sessionModel.me.userId;

				sendSnsMsg1.msg = newMsg1;
				sendSnsMsg1.sender = sessionModel.me;

				msgsAdapter.markMyMsg(newMsg1.createTime, sendSnsMsg1);

				LogUtil.v(TAG,
						"msgsAdapter1 size:" + msgsAdapter.getCount());

				List<SnsMsgModel> allMsgs1 = msgsAdapter.getMsgs();
				if (allMsgs1 != null) {
					allMsgs1.add(sendSnsMsg1);
				}

				msgsAdapter.notifyDataSetChanged();

				LogUtil.v(TAG,
						"msgsAdapter2 size:" + msgsAdapter.getCount());

				msgsView.setSelection(msgsAdapter.getCount());
				
				Intent intent1 = new Intent();
				intent1.setAction("broadcast_action_chat");
				mContext.sendBroadcast(intent1);

				break;
			case HANDLER_SENDER_MSG_PASTER:
				LogUtil.v(TAG, "HANDLER_SENDER_MSG_PASTER");

				long createtime2 = msg.getData().getLong("time");

				SnsMsgModel sendSnsMsg2 = new SnsMsgModel();
				MsgModel newMsg2 = new MsgModel();

				newMsg2.sessionId = sessionId;
				newMsg2.meId = sessionModel.me.userId;
				// Paster rows use 9 for both flag and msgType.
				newMsg2.flag = 9;
				newMsg2.createTime = createtime2;
				newMsg2.msgType = 9;
				// The paster name arrives in obj, as set by sendPasterMsg.
				newMsg2.msgContent = msg.obj.toString();
				newMsg2.status = 3;
				newMsg2.sender = sessionModel.me.userId;

				sendSnsMsg2.msg = newMsg2;
				sendSnsMsg2.sender = sessionModel.me;

				boolean isExpressionString2 = AppUtils.isExpressionString(
						mContext, newMsg2.msgContent);
				if (isExpressionString2) {
					LogUtil.v(TAG, "表情事件记录");
					// 发送事件
					MobclickAgent.onEvent(mContext, "msgSMILY");
				}

				msgsAdapter.markMyMsg(newMsg2.createTime, sendSnsMsg2);

				LogUtil.v(TAG,
						"msgsAdapter1 size:" + msgsAdapter.getCount());

				List<SnsMsgModel> allMsgs2 = msgsAdapter.getMsgs();
				if (allMsgs2 != null) {
					allMsgs2.add(sendSnsMsg2);
				}

				msgsAdapter.notifyDataSetChanged();

				msgsView.setSelection(msgsAdapter.getCount());

				Intent intent2 = new Intent();
				intent2.setAction("broadcast_action_chat");
				mContext.sendBroadcast(intent2);
				
				break;
			}
		}
	};

	/**
	 * 道具栏回调*************************************************************begin
	 */

	/**
	 * 表情的回调
	 */
	GridPagerView.GridPagerViewListener faceGridPagerViewListener = new GridPagerView.GridPagerViewListener() {

		@Override
		public void onLastClicked() {
			// Backspace for the face panel. A character other than ']' before the cursor is
			// deleted alone; otherwise the text up to 25 characters back is searched for the last
			// '[', and a known face token is removed as a whole.
			int selectionStart = msgEditText.getSelectionStart();
			if (selectionStart >= 1) {
				if (msgEditText.getText().charAt(selectionStart - 1) != ']') {
					msgEditText.getText().delete(selectionStart - 1,
							selectionStart);
				} else {
					// 表情文字以"]"结尾，向前最多查找25个字符
					int start = selectionStart - 25;

					// For example, with "hi[abc]" and the cursor at 7, the start is 7 - 25, below
					// 1, so the window is the whole "hi[abc]" and the last '[' is at 2, giving
					// "[abc]" of length 5; if it is a known face, characters 2 to 7 are removed.
					String target = msgEditText
							.getText()
							.subSequence((start < 1 ? 0 : start),
									selectionStart).toString();
					// Without a '[' in the window, only the ']' is deleted.
					int temp = target.lastIndexOf("[");
					if (temp == -1) {
						msgEditText
								.getText()
								.delete(msgEditText.getSelectionStart() - 1,
										selectionStart);
					} else {
						target = target.substring(temp);
						if (!AppUtils.checkFaceExist(ChatsActivity.this, target)) {
							msgEditText.getText().delete(selectionStart - 1,
									selectionStart);
						} else {
							msgEditText.getText().delete(
									selectionStart - target.length(),
									selectionStart);
						}
					}
				}
			}
		}

		@Override
		public void onItemClicked(int position) {
			// Positions past the name list are ignored; the name text is inserted at the cursor
			// with an ImageSpan over its full length, so the box holds the name but shows the
			// image.
			if (expressionImageNames.size() >= (position + 1)) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImageIds.get(position
								% expressionImageIds.size()));
				// The image is resized to textHeight by textHeight so it fits one line of text.
				ImageSpan imageSpan = new ImageSpan(ChatsActivity.this,
						AppUtils.resizeImage(bitmap, textHeight, textHeight));
				String pre = expressionImageNames.get(position);
				SpannableString spannableString = new SpannableString(pre
						.substring(0, pre.length()));
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames.get(position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.getText().insert(msgEditText.getSelectionStart(),
						spannableString);

				// The decoded resource bitmap is recycled after resizeImage has been called on it.
				bitmap.recycle();
			}
		}

		@Override
		public void onFinishInflate(GridPagerView view) {
		}
	};

	/**
	 * 贴纸的回调
	 */
	GridPagerView.GridPagerViewListener pasterGridPagerViewListener = new GridPagerView.GridPagerViewListener() {

		@Override
		public void onLastClicked() {
		}

		@Override
		public void onItemClicked(int position) {
			// Pasters are not inserted into the box; a tap sends the paster name as a message at
			// once.
			if (pasterImageNames.size() >= (position + 1)) {
				String content = pasterImageNames.get(position);
				sendPasterMsg(content);
			}
		}

		@Override
		public void onFinishInflate(GridPagerView view) {
		}
	};
	
	/**
	 * emoji表情的回调
	 */
	GridPagerView.GridPagerViewListener emojiGridPagerViewListener = new GridPagerView.GridPagerViewListener() {

		@Override
		public void onLastClicked() {
			// Same backspace rule as the face panel, with emoji names checked through
			// checkEmogiExist.
			int selectionStart = msgEditText.getSelectionStart();
			if (selectionStart >= 1) {
				if (msgEditText.getText().charAt(selectionStart - 1) != ']') {
					msgEditText.getText().delete(selectionStart - 1,
							selectionStart);
				} else {
					int start = selectionStart - 25;

					String target = msgEditText
							.getText()
							.subSequence((start < 1 ? 0 : start),
									selectionStart).toString();
					int temp = target.lastIndexOf("[");
					if (temp == -1) {
						msgEditText
								.getText()
								.delete(msgEditText.getSelectionStart() - 1,
										selectionStart);
					} else {
						target = target.substring(temp);
						if (!AppUtils.checkEmogiExist(ChatsActivity.this, target)) {
							msgEditText.getText().delete(selectionStart - 1,
									selectionStart);
						} else {
							msgEditText.getText().delete(
									selectionStart - target.length(),
									selectionStart);
						}
					}
				}
			}
		}

		@Override
		public void onItemClicked(int position) {
			// Same insertion as the face panel, using the emoji names and ids.
			if (emojiImageNames.size() >= (position + 1)) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						emojiImageIds.get(position
								% emojiImageIds.size()));
				ImageSpan imageSpan = new ImageSpan(ChatsActivity.this,
						AppUtils.resizeImage(bitmap, textHeight, textHeight));
				String pre = emojiImageNames.get(position);
				SpannableString spannableString = new SpannableString(pre
						.substring(0, pre.length()));
				spannableString.setSpan(imageSpan, 0,
						emojiImageNames.get(position).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.getText().insert(msgEditText.getSelectionStart(),
						spannableString);

				bitmap.recycle();
			}
		}

		@Override
		public void onFinishInflate(GridPagerView view) {
		}
	};


	/**
	 * 标题栏回调
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		/**
		 * 进入聊天信息页面
		 */
		@Override
		public void onRightButtonClicked(View v) {

			Intent intent = new Intent();

			// Type 0 opens the one-to-one info screen without a result; type 1 opens the group
			// info screen for a result so a rename comes back under REQUEST_CODE_INFO. Other types
			// do nothing.
			switch (sessionModel.session.type) {
			case 0:

				intent.setClass(mContext, ChatPointInfoActivity.class);

				intent.putExtra(PARAM_SESSION_ID,
						sessionModel.session.sessionId);

				startActivity(intent);

				break;
			case 1:

				intent.setClass(mContext, ChatGroupInfoActivity.class);

				intent.putExtra(PARAM_SESSION_ID,
						sessionModel.session.sessionId);

				startActivityForResult(intent, REQUEST_CODE_INFO);

				break;

			default:
				break;

			}
		}

		/**
		 * 返回
		 */
		@Override
		public void onLeftButtonClicked(View v) {
			// Same path as the hardware back key.
			back();
		}

		@Override
		public void onInitialized(TitleView view) {
		}
	};

	/**
	 * 道具栏回调*************************************************************end
	 */

	@Override
	public void onPicClick(int position) {
		LogUtil.v(TAG, "onPicClick position : " + position);

		// The tapped picture's _id is kept in picMsgId so the answer with all the session's
		// pictures can open the viewer at it.
		SnsMsgModel msg = msgsAdapter.getMsg(position);

		picMsgId = msg.msg._id;

		requestPicMsgs();
	}

	/**
	 * 被点击的图片消息id
	 */
	private int picMsgId = 0;
	private GetPicMsgsDBTaskHolder mGetPicMsgsDBTaskHolder = null;

	private void requestPicMsgs() {
		LogUtil.v(TAG, "execute requestPicMsgs");

		// The picture list answer is matched against this holder in consume(), which then
		// unregisters it.
		mGetPicMsgsDBTaskHolder = new GetPicMsgsDBTaskHolder();
		mGetPicMsgsDBTaskHolder.buildMark();
		if (ClientTaskManager.register(this, mGetPicMsgsDBTaskHolder)) {
			LogUtil.e(TAG, "mGetPicMsgsDBTaskHolder task register success");
		}

		GetPicMsgsDBRequestHolder mGetPicMsgsDBRequestHolder = new GetPicMsgsDBRequestHolder();
		mGetPicMsgsDBRequestHolder.sessionId = sessionId;
		mGetPicMsgsDBRequestHolder.setTaskHolder(mGetPicMsgsDBTaskHolder);

		ConnectedServiceManager.send(this, mGetPicMsgsDBTaskHolder,
				mGetPicMsgsDBRequestHolder, GetPicMsgsDBRequestHolder.class);
	}

	private ReplaceMeIdTaskHolder mReplaceMeIdTaskHolder = null;

	/**
	 * 请求更换身份信息
	 * 
	 * @param account
	 */
	private void requestReplaceMeId(SnsUserModel account) {
		LogUtil.v(TAG, "execute requestReplaceMeId");

		// The answer decides whether the local identity changes or a new session screen opens, as
		// handled in consume().
		mReplaceMeIdTaskHolder = new ReplaceMeIdTaskHolder();
		mReplaceMeIdTaskHolder.buildMark();
		if (ClientTaskManager.register(this, mReplaceMeIdTaskHolder)) {
			LogUtil.e(TAG, "mReplaceMeIdTaskHolder task register success");
		}

		ReplaceMeIdRequestHolder mReplaceMeIdRequestHolder = new ReplaceMeIdRequestHolder();
		mReplaceMeIdRequestHolder.sessionId = this.sessionId;
		mReplaceMeIdRequestHolder.meId = account.userId;
		mReplaceMeIdRequestHolder.setTaskHolder(mReplaceMeIdTaskHolder);

		ConnectedServiceManager.send(this, mReplaceMeIdTaskHolder,
				mReplaceMeIdRequestHolder, ReplaceMeIdRequestHolder.class);
	}

	@Override
	public void onResendClick(int position) {

		// Each resendable flag deletes the failed message from storage and from the list, then
		// sends the same content again with a new createTime. Flags 2, 5, 7, 9 and 11 are the ones
		// the handler gives to text, picture, voice, paster and location rows, and other flags are
		// ignored.
		SnsMsgModel snsMsg = msgsAdapter.getMsg(position);
		resendMsg = snsMsg.msg;

		switch (resendMsg.flag) {
		// 文字重发
		case 2:

			requestDelMsg(resendMsg._id);
			msgsAdapter.deleteMsgByPosition(position);
			sendMsg(resendMsg.msgContent);

			break;

		case 5:

			requestDelMsg(resendMsg._id);
			msgsAdapter.deleteMsgByPosition(position);
			sendPicMsg(resendMsg.localFile, resendMsg.fileName);

			break;

		case 7:

			try {

				requestDelMsg(resendMsg._id);
				msgsAdapter.deleteMsgByPosition(position);

				// The stored voice JSON is parsed back into the length and the file value that
				// sendVoiceMsg expects; a parse failure is caught after the old row is already
				// removed.
				JSONObject json = new JSONObject(resendMsg.msgContent);

				sendVoiceMsg(json.getInt(MsgVoiceKey.length),
						json.getString(MsgVoiceKey.url));

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 9:

			requestDelMsg(resendMsg._id);
			msgsAdapter.deleteMsgByPosition(position);
			sendPasterMsg(resendMsg.msgContent);

			break;

		case 11:

			requestDelMsg(resendMsg._id);
			msgsAdapter.deleteMsgByPosition(position);
			sendLocMsg(resendMsg.msgContent);

			break;

		default:
			break;
		}

		// Cleared so the field only holds a value during the resend.
		resendMsg = null;
	}

	private DelMsgTaskHolder mDelMsgTaskHolder;

	/**
	 * 删除一条消息
	 * 
	 * @param msgId
	 */
	private void requestDelMsg(int msgId) {
		// The answer only unregisters this holder in consume(); the row was already removed from
		// the adapter by the caller.
		mDelMsgTaskHolder = new DelMsgTaskHolder();
		mDelMsgTaskHolder.buildMark();

		if (ClientTaskManager.register(this, mDelMsgTaskHolder)) {
			LogUtil.e(TAG, "db query mDelMsgTaskHolder task register success");
		}

		DelMsgRequestHolder mDelMsgRequestHolder = new DelMsgRequestHolder();
		mDelMsgRequestHolder.setTaskHolder(mDelMsgTaskHolder);
		mDelMsgRequestHolder.sessionId = this.sessionId;
		mDelMsgRequestHolder.msgId = msgId;

		ConnectedServiceManager.send(this, mDelMsgTaskHolder,
				mDelMsgRequestHolder, GetPicMsgsDBRequestHolder.class);
	}

	@Override
	public void onRegetClick(int position) {
		LogUtil.v(TAG, "onRegetClick position " + position);

		SnsMsgModel snsMsg = msgsAdapter.getMsg(position);
		MsgModel msg = snsMsg.msg;

		// Only flag 4 rows can be fetched again, using their id and stored file name.
		switch (msg.flag) {

		case 4:

			this.requestRegetPicMsg(msg._id, msg.fileName);

			break;

		default:
			break;
		}
	}

	/**
	 * 重新获取图片
	 * 
	 * @param msgId
	 */
	private void requestRegetPicMsg(int msgId, String url) {
		LogUtil.v(TAG, "requestRegetPicMsg msgId " + msgId);

		GetPicMsgTaskHolder mGetPicMsgTaskHolder = new GetPicMsgTaskHolder();
		mGetPicMsgTaskHolder.setSingleTask(true);
		mGetPicMsgTaskHolder.setServiceTask(true);
		// The mark combines the message id with the thumbnail flag, for example "57_true" for
		// message 57.
		mGetPicMsgTaskHolder.setMark(msgId + "_" + String.valueOf(true));
		mGetPicMsgTaskHolder.buildMark();

		GetPicMsgResquestHolder mRequestHolder = new GetPicMsgResquestHolder();
		mRequestHolder.chatId = null;
		mRequestHolder.msgId = msgId;
		mRequestHolder.url = url;
		mRequestHolder.sessionId = sessionId;
		// Asks for the thumbnail form only.
		mRequestHolder.isThumbnail = true;
		mRequestHolder.setTaskHolder(mGetPicMsgTaskHolder);

		ConnectedServiceManager.send(mContext, mGetPicMsgTaskHolder,
				mRequestHolder, GetPicMsgResquestHolder.class);
	}

	/**
	 * 更改语音状态
	 * 
	 * @param msgId
	 */
	private void changeVoiceStatus(int msgId) {
		updateVoiceHolder = new UpdateVoiceDBTaskHolder();
		updateVoiceHolder.buildMark();
		if (ClientTaskManager.register(this, updateVoiceHolder)) {
			LogUtil.e(TAG, "changeVoiceStatus task register success");
		}

		UpdateVoiceDBRequestHolder voiceStatusRequestHolder = new UpdateVoiceDBRequestHolder();
		voiceStatusRequestHolder.setTaskHolder(updateVoiceHolder);
		// Writes status 5 for the tapped voice message; consume() takes the answer without
		// changing the list.
		voiceStatusRequestHolder.status = 5;
		voiceStatusRequestHolder.msgId = msgId;

		ConnectedServiceManager.send(this, updateVoiceHolder,
				voiceStatusRequestHolder, UpdateVoiceDBTaskHolder.class);
	}

	@Override
	public void onOpClick(int position) {
		LogUtil.v(TAG, "onOpClick position : " + position);

		SnsMsgModel msg = msgsAdapter.getMsg(position);

		// Text, voice, picture, location and paster rows (types 0, 1, 2, 4 and 9) open the
		// operation dialog; all but text also pass the local file and file name. Its results come
		// back under REQUEST_CODE_MSG, and other types open nothing.
		switch (msg.msg.msgType) {
		case 0:

			Intent intent = new Intent(this, ChatsMsgOpDialogActivity.class);
			intent.putExtra("params_sessionid", sessionId);
			intent.putExtra("params_position", position);
			intent.putExtra("params_type", msg.msg.msgType);
			intent.putExtra("params_name", mTitleView.mTextView.getText());
			intent.putExtra("params_content", msg.msg.msgContent);
			intent.putExtra("params_msgid", msg.msg._id);

			startActivityForResult(intent, REQUEST_CODE_MSG);

			break;
		case 2:

			Intent intent1 = new Intent(this, ChatsMsgOpDialogActivity.class);
			intent1.putExtra("params_sessionid", sessionId);
			intent1.putExtra("params_position", position);
			intent1.putExtra("params_type", msg.msg.msgType);
			intent1.putExtra("params_name", mTitleView.mTextView.getText());
			intent1.putExtra("params_content", msg.msg.msgContent);
			intent1.putExtra("params_msgid", msg.msg._id);
			intent1.putExtra("params_localfile", msg.msg.localFile);
			intent1.putExtra("params_filename", msg.msg.fileName);

			startActivityForResult(intent1, REQUEST_CODE_MSG);

			break;

		case 1:

			Intent intent2 = new Intent(this, ChatsMsgOpDialogActivity.class);
			intent2.putExtra("params_sessionid", sessionId);
			intent2.putExtra("params_position", position);
			intent2.putExtra("params_type", msg.msg.msgType);
			intent2.putExtra("params_name", mTitleView.mTextView.getText());
			intent2.putExtra("params_content", msg.msg.msgContent);
			intent2.putExtra("params_msgid", msg.msg._id);
			intent2.putExtra("params_localfile", msg.msg.localFile);
			intent2.putExtra("params_filename", msg.msg.fileName);

			startActivityForResult(intent2, REQUEST_CODE_MSG);

			break;

		case 4:

			Intent intent3 = new Intent(this, ChatsMsgOpDialogActivity.class);
			intent3.putExtra("params_sessionid", sessionId);
			intent3.putExtra("params_position", position);
			intent3.putExtra("params_type", msg.msg.msgType);
			intent3.putExtra("params_name", mTitleView.mTextView.getText());
			intent3.putExtra("params_content", msg.msg.msgContent);
			intent3.putExtra("params_msgid", msg.msg._id);
			intent3.putExtra("params_localfile", msg.msg.localFile);
			intent3.putExtra("params_filename", msg.msg.fileName);

			startActivityForResult(intent3, REQUEST_CODE_MSG);

			break;
		case 9:

			Intent intent4 = new Intent(this, ChatsMsgOpDialogActivity.class);
			intent4.putExtra("params_sessionid", sessionId);
			intent4.putExtra("params_position", position);
			intent4.putExtra("params_type", msg.msg.msgType);
			intent4.putExtra("params_name", mTitleView.mTextView.getText());
			intent4.putExtra("params_content", msg.msg.msgContent);
			intent4.putExtra("params_msgid", msg.msg._id);
			intent4.putExtra("params_localfile", msg.msg.localFile);
			intent4.putExtra("params_filename", msg.msg.fileName);

			startActivityForResult(intent4, REQUEST_CODE_MSG);

			break;

		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		LogUtil.v(TAG, "onContextItemSelected");

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		LogUtil.v(TAG, "onMenuItemSelected");

		// Forwards to onContextItemSelected and then returns false.
		item.getItemId();
		onContextItemSelected(item);

		return false;
	}

	private void onCopyImage(String url, String fileName, String localFile,
			int position, int id) {

		LogUtil.v(TAG, "onCopyImage");

		Intent intent = null;

		try {

			// Does nothing when fileName is null or empty. If the stored picture exists and
			// decodes, a JSON description is put on the clipboard as text; otherwise the picture
			// viewer opens for this one picture.
			if (fileName != null && !fileName.equalsIgnoreCase("")) {

				boolean isReget = false;

				String path = StoreUtils
						.getMsgPicStorePath(mContext, fileName);

				File file = new File(StoreUtils.getMsgPicStorePath(mContext,
						fileName));

				if (file != null && file.exists()) {

					// 只读取图片尺寸，判断文件是否是有效图片
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Decoding with inJustDecodeBounds reads only the image size, which is enough
					// to tell whether the file is a usable picture.
					opts.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(
							StoreUtils.getMsgPicStorePath(mContext, fileName),
							opts);

					// A width of 0 or less means the file did not decode, so it is deleted and
					// fetched again through the viewer.
					if (opts.outWidth <= 0) {
						file.delete();
						isReget = true;
					}
				}

				else {
					isReget = true;
				}

				// The viewer gets a one-element list with this file name and message id, with
				// selection 0 and type 2, the same extras used when a picture row is tapped.
				if (isReget) {
					LogUtil.v(TAG, "no bitmap " + path);

					intent = new Intent(mContext, SerialPicsActivity.class);

					int selection = 0;

					ArrayList<String> pics = new ArrayList<String>();
					ArrayList<Integer> msgIds = new ArrayList<Integer>();

					LogUtil.v(TAG, "has pic msgs");

					pics.add(fileName);
					msgIds.add(id);

					intent.putIntegerArrayListExtra("msg_ids", msgIds);
					intent.putStringArrayListExtra("pics", pics);
					intent.putExtra("selection", selection);
					intent.putExtra("session_id", sessionId);
					intent.putExtra("type", 2);

					startActivity(intent);

				} else {
					// The clipboard text holds params_type 2, the content URL and the stored local
					// path.
					JSONObject json = new JSONObject();

					json.put("params_type", 2);
					json.put("params_content", url);
					json.put("params_localfile",
							StoreUtils.getMsgPicStorePath(mContext, fileName));

					ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					cbm.setText(json.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onPasteImage(String description, final String localFile) {
		// Called from the input box's paste callback; confirming sends the pasted file as a
		// picture with no file name, and either choice closes the dialog.
		new CopyImageDialog(this, new CopyImageDialog.DialogItemClickedListener() {

			@Override
			public void onConfirmClicked(CopyImageDialog dialog) {

				sendPicMsg(localFile, null);

				dialog.cancel();
			}

			@Override
			public void onCancelClicked(CopyImageDialog dialog) {
				dialog.cancel();
			}
		}, localFile).show();
	}

	@Override
	public void onPaste(String description, String localFile) {
		onPasteImage(description, localFile);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

		LogUtil.v(TAG, "sensor : " + sensor.getName());
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	private void showImagePreview(String path) {

		// FLAG_HAS_SEND true lets the preview confirm a send; its OK result returns under
		// FLAG_CHOOSE_PIC_REQUEST_CODE and is sent there.
		Intent intent = new Intent(mContext, SinglePicPreviewActivity.class);
		intent.putExtra(SinglePicPreviewActivity.FLAG_PATH, path);
		intent.putExtra(SinglePicPreviewActivity.FLAG_HAS_SEND, true);

		startActivityForResult(intent, FLAG_CHOOSE_PIC_REQUEST_CODE);
	}

	public void showOrHideSoftInputPanel() {

		// Toggles the attachment panel; each opening builds a new choose view and scrolls to the
		// bottom after 300 ms, like the other panel openers.
		if (!mSoftInputPanel.isVisible()) {

			MsgTypeChooseView msgTypeChooseView = new MsgTypeChooseView(mContext);
			msgTypeChooseView.setMsgListener(new MsgTypeChooseView.MsgItemClickedListener() {
				@Override
				public void onItemClicked(View v, int index) {
					switch (index) {
					case 0:

						// Gallery picking needs external storage; without it only a warning toast
						// shows.
						if (AppUtils.existSdcard()) {
							Intent i = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(i, CHAT_RESULT_LOAD_IMAGE);
						} else {
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(ChatsActivity.this,
									mContext.getString(R.string.chat_sd_warning), 0).show();
						}

						break;
					case 1:

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd_HH-mm-ss");

						// The directory is created when missing, and the file name is appended
						// straight after the directory string, so getPicStorePath has to end with
						// a separator for the file to land inside it.
						cameraPicPath = AppUtils.getPicStorePath(ChatsActivity.this);

						if (!(new File(cameraPicPath).exists())) {
							new File(cameraPicPath).mkdirs();
						}

						// The file is named from the capture time in the pattern
						// yyyy-MM-dd_HH-mm-ss plus ".jpg", so captures in different seconds do not
						// collide.
						cameraPicPath = cameraPicPath + formatter.format(date)
								+ ".jpg";
						Uri uri = Uri.fromFile(new File(cameraPicPath));

						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

						startActivityForResult(intent, CHAT_RESULT_LOAD_CAMERA);

						break;
					
					// Location picking returns its JSON under CHAT_RESULT_MY_LOC.
					case 2:

						startActivityForResult(new Intent(ChatsActivity.this, MyLocActivity.class),
								CHAT_RESULT_MY_LOC);

						break;
					default:
						break;
					}
				}
			});
			msgTypeChooseView.fillPagerView(msgTypeResource, getResources().getStringArray(R.array.msg_type_desc),R.drawable.app_panel_expression_normal, 1, 0);

			mSoftInputPanel.setVisibility(ViewGroup.VISIBLE);
			mSoftInputPanel.show(msgTypeChooseView);

			// Opening this panel resets the face button, since it replaces the face panel.
			faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);

			new Thread() {
				public void run() {
					super.run();

					try {
						Thread.sleep(300);

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();

						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								msgsView.setSelection(msgsAdapter.getCount());
							}
						});
					}

				};
			}.start();
		} else {
			mSoftInputPanel.hide();
			faceBtn.setBackgroundResource(R.drawable.chatting_face_normal);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// An open account drawer is closed first, so back takes two presses then.
		if (userAccountsView.getVisibility() == ViewGroup.VISIBLE) {
			userAccountsView.setVisibility(ViewGroup.GONE);
		} else {
			LogUtil.v(TAG, "back " + isOnlyFinish);

			// Screens opened only to finish release the adapter and close, leaving whatever screen
			// lies below.
			if (isOnlyFinish) {

				imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				msgsAdapter.release();
				finish();

			} else if (isUntrust) {
				// Untrusted chats return RESULT_OK with the session id (when known) and "is_chat"
				// to the caller.
				Intent intent = new Intent();

				if (sessionModel != null)
					intent.putExtra("session_id", sessionModel.session.sessionId);

				intent.putExtra("is_chat", true);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Otherwise MainActivity is brought to the front with CLEAR_TOP before this screen
				// finishes.
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				imm.hideSoftInputFromWindow(msgEditText.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				msgsAdapter.release();
				finish();
			}
		}
	}

	private void opInitContent() {
		// Null or empty content is skipped.
		if (initContent != null && !initContent.equalsIgnoreCase("")) {

			String content = initContent;
			// Emptied before parsing, so a bad JSON or an unknown type is not retried on a later
			// gate pass.
			initContent = "";

			try {
				JSONObject jsonObject = new JSONObject(content);
				// Text content sends params_content; the three picture types all send
				// params_localfile as a new picture.
				switch (jsonObject.getInt("params_type")) {
				case UtilsConstants.MSG_TYPE_MESSAGE:
					sendMsg(jsonObject.getString("params_content"));
					break;
				case UtilsConstants.MSG_TYPE_PIC:
					sendPicMsg(jsonObject.getString("params_localfile"), null);
					break;
				case UtilsConstants.MSG_TYPE_PIC_NATIVE_MSG:
					sendPicMsg(jsonObject.getString("params_localfile"), null);
					break;
				case UtilsConstants.MSG_TYPE_PIC_NATIVE_ALBUM:
					sendPicMsg(jsonObject.getString("params_localfile"), null);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void opInitShare() {
		// Type 0 sends subject and text joined with no separator, for example "A" and "B" give
		// "AB"; type 1 sends plaint as a picture path.
		if (mShareModel.type == 0) {
			StringBuilder content = new StringBuilder();
			if (mShareModel.subject != null) {
				content.append(mShareModel.subject);
			}
			if (mShareModel.text != null) {
				content.append(mShareModel.text);
			}
			sendMsg(content.toString());
		} else if (mShareModel.type == 1) {
			sendPicMsg(mShareModel.plaint, null);
		}
		// sent once, whichever init answer came last
		mShareModel = null;
	}

	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(TAG, "consume");

		// Branches are tried in order: message page, session info, send stages, session delete,
		// then progress, picture list, message delete, voice update and identity swap. Most match
		// by holder identity, while send stages, progress and voice updates match by response
		// type.
		if (holder.mTaskHolder.equals(getMsgHolder)) {
			if (holder instanceof GetMsgResponseHolder) {
				LogUtil.v(TAG, "get msgs");

				// The page holder is unregistered as soon as its answer arrives, whatever its
				// state.
				ClientTaskManager.unregister(this, getMsgHolder);
				GetMsgResponseHolder model = (GetMsgResponseHolder) holder;

				if (model.responseState == GetMsgResponseHolder.FLAG_REQUEST_OK) {

					if (model.msgs == null) {
						LogUtil.v(TAG, "model.msgs null");
					} else {
						LogUtil.v(TAG, "model.msgs size : " + model.msgs.size());
					}

					List<MsgModel> msgs = model.msgs;
					List<SnsMsgModel> smsgs;

					// 如果有消息返回
					if (msgs != null) {
						smsgs = new ArrayList<SnsMsgModel>();

						for (MsgModel msg : msgs) {
							SnsMsgModel smsg = new SnsMsgModel();
							smsg.msg = msg;

							// The sender is looked up by exact key; a sender missing from mapUser
							// leaves smsg.sender null.
							for (String s : model.mapUser.keySet()) {
								if (s.equals(msg.sender))
									smsg.sender = model.mapUser.get(s);
							}

							smsgs.add(smsg);
						}

						// The answer is routed by the getType in force when it arrives; 3 is the
						// type set for new-message fetches.
						switch (getType) {
						case MSG_GET_REFRESH:
							oMsgsResult.setMsgs(smsgs);
							handler.sendEmptyMessage(HANDLER_RESULT_REFRESH_UI_NOTIFY);
							break;
						case MSG_GET_HISTORY:
							oMsgsResult.setMsgs(smsgs);
							handler.sendEmptyMessage(HANDLER_RESULT_HISTORY_UI_NOTIFY);
							break;
						case 3:
							LogUtil.v(TAG, "msgs : " + msgs.size());
							oMsgsResult.setMsgs(smsgs);
							handler.sendEmptyMessage(HANDLER_RESULT_NEW_UI_NOTIFY);
							break;
						}
					}

					// A fetch requested while this one was running starts now with type 3, which
					// sets getMsgFlag again.
					getMsgFlag = false;
					if (hasNewMsg) {
						getType = 3;

						getMsgs();

						hasNewMsg = false;
					}
				}

				// Counted for every answer of the current page holder, including history and
				// new-message pages; later passes of the gate find initContent empty and
				// mShareModel null.
				readyInit++;
			}
		} else if (holder.mTaskHolder.equals(getSessionHolder)) {
			if (holder instanceof GetSessionInfoResponseHolder) {

				// The session holder is unregistered on its first answer.
				ClientTaskManager.unregister(this, getSessionHolder);

				ResponseHoldable holder1 = (GetSessionInfoResponseHolder) holder;

				sessionModel = (GetSessionInfoResponseHolder) holder1;

				String name = "";

				if (sessionModel.members != null) {

					LogUtil.v(TAG, "sessionId : " + sessionModel.session.chatId);

					// For type 0 the title is the first member's name.
					if (sessionModel.session.type == 0) {

						if (sessionModel.members.size() > 0) {
							name = sessionModel.members.get(0).userName;
						}

					} else {

						// A group without its own name is titled with all member names joined by
						// commas and the count, for example "a,b,c(3)".
						if (sessionModel.chat.name == null
								|| sessionModel.chat.name.trim().equals("")) {

							for (int i = 0; i < sessionModel.members.size(); i++) {
								SnsUserModel user = sessionModel.members.get(i);
								if (i < sessionModel.members.size() - 1) {
									name = name + user.userName + ",";
								} else {
									name = name + user.userName;
								}
							}

							name = name + "(" + sessionModel.members.size()
									+ ")";
						} else {
							name = sessionModel.chat.name;
						}
					}
				}

				// A session with a chat object passes that chat's id and no path; otherwise the
				// session's own chatId and path are used.
				if (sessionModel.chat != null) {
					msgsAdapter.setSessionMsg(sessionModel.chat.chatId, null,
							sessionModel.session.type, sessionModel.me.userId);
				} else {
					msgsAdapter.setSessionMsg(sessionModel.session.chatId,
							sessionModel.session.path,
							sessionModel.session.type, sessionModel.me.userId);
				}

				mTitleView.setTitle(name);
				msgsAdapter.setTitleName(name);

				// This is the second half of the init gate. Whichever of the session and
				// first-page responses lands last reaches readyInit >= 2 and sends the pending
				// initial and shared content.
				readyInit++;

				if (readyInit >= 2) {
					opInitContent();
					if (mShareModel != null) {
						opInitShare();
					}
				}

				// The account strip is hidden when the session has a non-empty chatId and type
				// other than 0, or when one identity or fewer exists; otherwise it shows the
				// current identity with a drawer to change it.
				if (sessionModel.session.chatId != null
						&& !sessionModel.session.chatId.equalsIgnoreCase("")
						&& sessionModel.session.type != 0) {

					this.chatAccountView.setVisibility(ViewGroup.GONE);
					this.userAccountsView.setVisibility(ViewGroup.GONE);

				} else if (sessionModel.meCount <= 1) {
					this.chatAccountView.setVisibility(ViewGroup.GONE);
					this.userAccountsView.setVisibility(ViewGroup.GONE);
				} else {
					// The drawer gets backHandler, so its choices arrive as CHANGE_CHAT_ACCOUNT
					// messages.
					this.chatAccountView.setVisibility(ViewGroup.VISIBLE);

					// 选择聊天账号
					drawerList = new DrawerListView(this, backHandler,
							sessionModel.me.userId);
					this.userAccountsView.addView(drawerList);

					changeChatAccount(sessionModel.me);

					curUserid = sessionModel.me.userId;
				}

			}

			// Set on any answer for the session holder, so the send button works from here on.
			canSend = true;

		} else if (holder instanceof SendMsgUIResponseHolder) {
			LogUtil.v(TAG, "response SendMsgUIResponseHolder");

			// Responses are matched by type, not by holder, so every send stage of this chat
			// arrives here.
			SendMsgUIResponseHolder msgResp = (SendMsgUIResponseHolder) holder;
			MsgModel msg;
			List<SnsMsgModel> msgs;
			// One response holder carries every stage of a send. The first four states look the row up
			// by createTime, because the optimistic row has no _id until FLAG_REQUEST_UPDATE_MSG_ID.
			switch (msgResp.responseState) {

			// 更新消息状态
			case SendMsgUIResponseHolder.FLAG_REQUEST_OK:
				msg = msgResp.msg;

				int position = 0;
				msgs = msgsAdapter.getMsgs();

				// Finds the local row by createTime, the only key it has before
				// FLAG_REQUEST_UPDATE_MSG_ID.
				for (int i = 0; i < msgs.size(); i++) {
					if (msgs.get(i).msg.createTime == msg.createTime) {
						position = i;
						break;
					}
				}

				msgsAdapter.getMsgs().get(position).msg.status = msg.status;

				msgsAdapter.notifyDataSetChanged();

				break;
			// 更新消息状态
			case SendMsgUIResponseHolder.FLAG_RESPONSE_ERROR:

				msg = msgResp.msg;

				int posit = 0;
				msgs = msgsAdapter.getMsgs();

				for (int i = 0; i < msgs.size(); i++) {
					if (msgs.get(i).msg.createTime == msg.createTime) {
						posit = i;
						break;
					}
				}

				msgsAdapter.getMsgs().get(posit).msg.status = msg.status;

				msgsAdapter.notifyDataSetChanged();

				break;

			// The row gets its stored _id here, which later progress answers and resends use.
			case SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_MSG_ID:
				msg = msgResp.msg;

				int posit1 = 0;
				msgs = msgsAdapter.getMsgs();

				for (int i = 0; i < msgs.size(); i++) {
					if (msgs.get(i).msg.createTime == msg.createTime) {
						posit1 = i;
						break;
					}
				}

				msgsAdapter.getMsgs().get(posit1).msg._id = msg._id;
				msgsAdapter.getMsgs().get(posit1).msg.createTime = msg.createTime;

				// The down cursor moves to the sent message, so the next new-message fetch starts
				// after it.
				oMsgsResult.setDown(msg._id);

				msgsAdapter.notifyDataSetChanged();

				Intent intent = new Intent();
				intent.setAction("broadcast_action_chat");
				mContext.sendBroadcast(intent);

				break;
			// Stores the server file name on the row for later copy, reget and resend.
			case SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_FILE_NAME:
				msg = msgResp.msg;

				int posit2 = 0;
				msgs = msgsAdapter.getMsgs();

				for (int i = 0; i < msgs.size(); i++) {
					if (msgs.get(i).msg.createTime == msg.createTime) {
						posit2 = i;
						break;
					}
				}

				msgsAdapter.getMsgs().get(posit2).msg.fileName = msg.fileName;

				msgsAdapter.notifyDataSetChanged();

				break;

			// 更新进度条,速度
			case SendMsgUIResponseHolder.FLAG_REQUEST_UPDATE_PROGRESS:
				// Rate and progress are stored and shown by _id, so the row must already have
				// received its id.
				msg = msgResp.msg;

				LogUtil.v(TAG, "FLAG_REQUEST_UPDATE_PROGRESS id " + msg._id);
				LogUtil.v(TAG, "rat " + msgResp.rat);
				LogUtil.v(TAG, "progress " + msgResp.progress);

				msgsAdapter.recordRat(msg._id, msgResp.rat);
				msgsAdapter.recordProgress(msg._id, msgResp.progress);
				msgsAdapter.updateProgressTextView(msg._id, msgResp.progress);

				break;
			}

		} else if (holder.mTaskHolder.equals(deleteSessionHolder)) {

			// A deleted session is announced with a "broadcast_action_chat" broadcast; this
			// screen's own receiver ignores it.
			if (holder instanceof DelSessionResponseHolder) {
				LogUtil.v(TAG, "response delete");

				ClientTaskManager.unregister(this, deleteSessionHolder);

				Intent intent = new Intent();
				intent.setAction("broadcast_action_chat");
				mContext.sendBroadcast(intent);
			}
			
		} else {
			// Progress answers come through the per-session progressHolder, which stays
			// registered.
			if (holder instanceof GetMsgProgressResponseHolder) {
				GetMsgProgressResponseHolder progress = (GetMsgProgressResponseHolder) holder;

				LogUtil.v(TAG, "cosume rate " + progress.rat);
				LogUtil.v(TAG, "cosume GetMsgProgressResponseHolder status "
						+ progress.status);

				int curPosition = 0;
				List<SnsMsgModel> msgs = msgsAdapter.getMsgs();
				// curPosition ends on the last row whose _id equals msgId.
				for (int i = 0; i < msgs.size(); i++) {
					SnsMsgModel msg = msgs.get(i);
					if (progress.msgId == msg.msg._id)
						curPosition = i;
				}

				// Any status other than 1, 2 or 4 returns without changing the list. Status 4
				// records the rate and leaves the row's status as it is.
				switch (progress.status) {
				case 1:
					break;
				case 4:
					msgsAdapter.recordRat(progress.msgId, progress.rat);
					msgsAdapter.updateRatTextView(progress.msgId, progress.rat);
					return;
				case 2:
					msgsAdapter.getMsg(curPosition).msg.status = 2;
					msgsAdapter.notifyDataSetChanged();
					return;
				default:
					return;
				}

				// Reached only for status 1, which marks the row with status 1.
				msgsAdapter.getMsg(curPosition).msg.status = 1;
				msgsAdapter.notifyDataSetChanged();

			} else if (holder.mTaskHolder.equals(mGetPicMsgsDBTaskHolder)) {
				// Opens the viewer with every picture of the session in the returned order. For
				// example, ids [10, 14, 19] with 14 tapped give selection 1.
				if (holder instanceof GetPicMsgsDBResponseHolder) {

					ClientTaskManager.unregister(this, mGetPicMsgsDBTaskHolder);

					GetPicMsgsDBResponseHolder picHolder = (GetPicMsgsDBResponseHolder) holder;

					Intent intent = new Intent(mContext,
							SerialPicsActivity.class);

					int selection = 0;

					ArrayList<String> pics = new ArrayList<String>();
					ArrayList<Integer> msgIds = new ArrayList<Integer>();

					if (picHolder.msgs != null) {
						LogUtil.v(TAG, "has pic msgs");

						int i = 0;
						for (MsgModel msg : picHolder.msgs) {
							pics.add(msg.fileName);
							msgIds.add(msg._id);

							// selection keeps the index of the tapped id, or stays 0 if none
							// match.
							if (picMsgId == msg._id)
								selection = i;

							i++;
						}

						intent.putIntegerArrayListExtra("msg_ids", msgIds);
						intent.putStringArrayListExtra("pics", pics);
						intent.putExtra("selection", selection);
						intent.putExtra("session_id", sessionId);
						intent.putExtra("type", 2);

						startActivity(intent);

					} else {
						LogUtil.v(TAG, "no pic msgs");
					}
				}

			} else if (holder.mTaskHolder.equals(mDelMsgTaskHolder)) {

				// The message delete answer only unregisters its holder.
				if (holder instanceof DelMsgResponseHolder) {
					DelMsgResponseHolder delMsgHolder = (DelMsgResponseHolder) holder;

					LogUtil.v(TAG, "comsume mDelMsgTaskHolder sessionId "
							+ delMsgHolder.sessionId);
					LogUtil.v(TAG, "comsume mDelMsgTaskHolder msgId "
							+ delMsgHolder.msgId);

					ClientTaskManager.unregister(this, mDelMsgTaskHolder);
				}

			} else if (holder instanceof UpdateVoiceDBResponseHolder) {
				// The voice status answer is cast and not used further.
				UpdateVoiceDBResponseHolder holder1 = (UpdateVoiceDBResponseHolder) holder;

			} else if (holder.mTaskHolder.equals(mReplaceMeIdTaskHolder)) {
				if (holder instanceof ReplaceMeIdResponseHolder) {

					LogUtil.v(TAG, "mReplaceMeIdTaskHolder");

					ClientTaskManager.unregister(this, mReplaceMeIdTaskHolder);

					ReplaceMeIdResponseHolder replaceHolder = (ReplaceMeIdResponseHolder) holder;

					// The local identity changes only after the server accepts and the response is
					// for this same session. Another answer for the same request moves the chat to a
					// new session instead.
					if (replaceHolder.responseState == ReplaceMeIdResponseHolder.FLAG_REQUEST_OK
							&& replaceHolder.sessionId
									.equalsIgnoreCase(sessionId)) {
						// 更改当前的基本信息
						changeChatAccount(chooseAccount);

						LogUtil.v(TAG, "mReplaceMeIdTaskHolder FLAG_REQUEST_OK");

					} else if (replaceHolder.responseState == ReplaceMeIdResponseHolder.FLAG_RESPONSE_GO_NEW_SESSION) {

						LogUtil.v(TAG,
								"mReplaceMeIdTaskHolder FLAG_RESPONSE_GO_NEW_SESSION");

						// 开启新的session
						Intent intent = new Intent(ChatsActivity.this,
								ChatsActivity.class);
						// The new screen gets PARAM_FINISH_WAY, so back there only finishes; this
						// screen stays open below it.
						intent.putExtra(ChatsActivity.PARAM_FINISH_WAY, true);
						intent.putExtra(ChatsActivity.PARAM_SESSION_ID,
								replaceHolder.newSessionId);
						startActivity(intent);
					}

				}
			}
		}
	}

	@Override
	public void onLongClick(int position) {
		LogUtil.v(TAG, "onLongClick position : " + position);

	}

	@Override
	public void onClick(int position) {
	}

	private ViewGroup voiceView;
	private CustomEditText msgEditText;
	private RelativeLayout msgLayout;

	// Reacts only to action_type 3 (the default is 1); a null, blank or matching session_id starts
	// a type 3 fetch, or defers it through hasNewMsg while a fetch is running.
	public class BroadcastReceiverChat extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUtil.v(TAG, "BroadcastReceiverChat");

			// Broadcasts sent by this screen carry no action_type, so they read 1 and are ignored.
			int actionType = intent.getIntExtra("action_type", 1);
			String session_id = intent.getStringExtra("session_id");

			// 更新消息，完整数据
			if (actionType == 3) {

				if (session_id == null || session_id.trim().equals("")
						|| session_id.equals(sessionId)) {
					if (!getMsgFlag) {

						getType = 3;

						getMsgs();
					} else {
						hasNewMsg = true;
					}

				}

				// The unread reset for this session is sent on every type 3 broadcast, even one
				// for another session.
				requestResetUnreadCount(sessionId);
			}
		}
	}

	/**
	 * 接收我发送的消息的状态更新
	 * 
	 */
	public class BroadcastReceiverUpdateMyMsg extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras default to status 3 and _id 0; the adapter updates the row and the
			// redraw goes through the UI handler.
			int status = intent
					.getIntExtra("status", 3);
			int _id = intent.getIntExtra("_id", 0);

			LogUtil.v(TAG, "BroadcastReceiverUpdateMyMsg _id : " + _id);
			LogUtil.v(TAG, "BroadcastReceiverUpdateMyMsg status : " + status);

			msgsAdapter.updateMyMsg(_id, status);

			handler.sendEmptyMessage(HANDLER_RESULT_UI_NOTIFY);
		}
	}

	// Tapping a voice row writes status 5 for that message through changeVoiceStatus.
	@Override
	public void onVoiceClick(int position) {
		SnsMsgModel msg = msgsAdapter.getMsg(position);
		changeVoiceStatus(msg.msg._id);
	}

}
