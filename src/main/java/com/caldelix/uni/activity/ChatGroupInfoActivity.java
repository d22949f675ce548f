/*
 * Drives a group chat's settings screen: it asks the connected service for the session's info,
 * then fills the member grid, name, notice, head image and the stick and shield switches from the
 * reply. Every request (session info, remove member, leave, shield, stick, trust) builds a fresh
 * task holder, registers it with ClientTaskManager and is sent through ConnectedServiceManager.
 * Replies come back in consume, which picks a branch by holder or response type and mostly posts
 * message codes to the handler, where the views are changed. The switchStickShield flag is raised
 * whenever the code itself sets a switch, so onCheckedChanged sends nothing for those changes.
 * Editor, picker and crop screens started for result report back through onActivityResult, and the
 * cropped picture goes to an HttpPicUploadClient whose callbacks also post to the handler.
 */
package com.caldelix.uni.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.ChatInfoAccountsAdapter;
import com.caldelix.uni.cache.FileCache;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.ChatModel;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.authorchat.AuthorChatRequestHolder;
import com.caldelix.uni.client.task.authorchat.AuthorChatResponseHolder;
import com.caldelix.uni.client.task.authorchat.AuthorChatTaskHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickRequestHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickResponseHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickTaskHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoRequestHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoResponseHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.client.task.leavechatui.LeaveChatUIRequestHolder;
import com.caldelix.uni.client.task.leavechatui.LeaveChatUIResponseHolder;
import com.caldelix.uni.client.task.leavechatui.LeaveChatUITaskHolder;
import com.caldelix.uni.client.task.removechatui.RemoveChatUIRequestHolder;
import com.caldelix.uni.client.task.removechatui.RemoveChatUIResponseHolder;
import com.caldelix.uni.client.task.removechatui.RemoveChatUITaskHolder;
import com.caldelix.uni.client.task.shieldchatui.ShieldChatUIRequestHolder;
import com.caldelix.uni.client.task.shieldchatui.ShieldChatUIResponseHolder;
import com.caldelix.uni.client.task.shieldchatui.ShieldChatUITaskHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.HttpPicUploadClient;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.CustomAllDialog;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.RowLayout;
import com.caldelix.uni.ui.Switch;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves as check listener for both switches, click listener for the buttons, row
 * listener for the member grid and ResultConsumer for service replies, so every callback lands on
 * the same fields.
 */
public class ChatGroupInfoActivity extends FatherActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		ChatInfoAccountsAdapter.RowLayoutLisener, ResultConsumer {
	
	// 服务端返回成功的状态码
	private static final int RESPONSE_STATE_OK = 36865;
	private final String TAG = this.getClass().getName();
	/**
	 * Message codes for the handler, in success and error pairs posted from consume or from the
	 * upload callbacks.
	 */
	private final int HANDLER_REFRESH_VIEW = 1;
	private final int HANDLER_EXIT_GROUP = 2;
	private final int HANDLER_EXIT_GROUP_ERROR = 3;
	private final int HANDLER_REMOVE_MEMBER = 4;
	private final int HANDLER_REMOVE_MEMBER_ERROR = 5;
	private final int HANDLER_SHIELD_CHAT = 6;
	private final int HANDLER_SHIELD_CHAT_ERROR = 7;
	private final int HANDLER_UNSHIELD_CHAT = 8;
	private final int HANDLER_UNSHIELD_CHAT_ERROR = 9;
	private final int HANDLER_UPDATE_PROFILE = 10;
	private final int HANDLER_UPDATE_PROFILE_ERROR = 11;
	/**
	 * Request codes for the picture flow (gallery pick, camera, crop result); they share one
	 * switch in onActivityResult with the REQUEST_CODE values 1 to 5, so the values must stay
	 * distinct from those or the switch will not compile.
	 */
	private static final int FLAG_CHOOSE_IMG = 6;
	private static final int FLAG_CHOOSE_PHONE = 7;
	private static final int FLAG_MODIFY_FINISH = 8;
	private final int REQUEST_CODE_ANNOUNCEMENT = 1;
	private final int REQUEST_CODE_NAME = 2;
	private final int REQUEST_CODE_ADD_MEMBERS = 3;
	private final int REQUEST_CODE_POSTER = 4;
	private final int REQUEST_CODE_OWNER = 5;
	/**
	 * Holder of the latest request of each kind; a new request overwrites it, and consume compares
	 * or unregisters against the stored one.
	 */
	private GetSessionInfoTaskHolder getSessionHolder;
	private RemoveChatUITaskHolder removeMemberHolder;
	private LeaveChatUITaskHolder exitGroupHolder;
	private ChatStickTaskHolder stickGroupHolder;
	private ShieldChatUITaskHolder shieldHolder;
	private AuthorChatTaskHolder authorChatTaskHolder;
	/**
	 * Last session-info reply; its session, chat, me and members parts drive most of the screen's
	 * checks, so clicks that read it depend on that reply having arrived.
	 */
	private GetSessionInfoResponseHolder sessionModel;
	private SnsUserModel me;
	/**
	 * Read from the "session_id" extra in onCreate; used by the first info request and in the
	 * upload client's tag.
	 */
	private String sessionId ;
	private String ownerId = "";
	private Context mContext;
	private Button changeOwnerBtn, backBtn, exitBtn;
	private ViewGroup changeOwnerViewGRoup, exitViewGroup;
	private ChatInfoAccountsAdapter adapter;
	/**
	 * Starts as an empty list in setupView and is replaced by the reply's member list on success;
	 * name fallbacks and head images are built from it.
	 */
	private List<SnsUserModel> members;
	private List<SnsUserModel> myAccounts = null;
	private TitleView mTitleView;
	private ViewGroup layoutStickOrTrust, layoutShield;
	/**
	 * Guard raised while the code itself sets a switch, so onCheckedChanged returns without
	 * sending a request.
	 */
	private boolean switchStickShield = false;
	private Switch stickOrTrustSwitch, shieldSwitch;
	private Button nameBtn;
	private ViewGroup nameLayout;
	private ViewGroup announcementLayout;
	private ImageView groupHeadBtn;
	private TextView nameView;
	private TextView announcementView;
	private ViewGroup annouceLayout;
	private ViewGroup optionLayout;
	private ViewGroup exitLayout;
	private ImageLoader imageloader;
	private HttpPicUploadClient uploadClient;
	private ChatModel chat;
	private SessionRSModel session;
	/**
	 * Remote path of the picture upload in flight: set just before uploading, copied into
	 * chat.profile by onDone, cleared by onError.
	 */
	String profileRemotePath = null;
	private LoadingView loading ;
	/**
	 * Status dialog created in setupView; requests show it with loading text and handler cases
	 * cancel it when a reply is handled.
	 */
	private PureInfoDialog infoDialog = null;
	private ImageView nameEditRight;
	private ImageView noticeEditBtn;
	/**
	 * The camera capture file is looked up as FILE_PIC_SCREENSHOT plus localTempImageFileName when
	 * a FLAG_CHOOSE_PHONE result comes back.
	 */
	public static final String IMAGE_PATH = "atshuishui";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private static String localTempImageFileName = "";
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Built during construction, so it runs on the thread that creates the activity; consume and
	 * the upload callbacks post codes here to have views changed on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			String contents = "";
			switch (msg.what) {
			// 刷新界面
			case HANDLER_REFRESH_VIEW:
				// Raised so the switch updates below, taken from the reply, do not send stick or
				// shield requests back; lowered once the switches are set.
				switchStickShield = true;
				updateByOwner();
				// Only trust 1 shows the row, as the always-on-top switch checked when stick is 1;
				// any other trust value hides the row.
				if (sessionModel.session.trust == 1) {
					layoutStickOrTrust.setVisibility(View.VISIBLE);
					layoutStickOrTrust.findViewById(
							R.id.layout_stick_or_trust_icon)
							.setBackgroundResource(
									R.drawable.options_always_on_top);
					((TextView) layoutStickOrTrust
							.findViewById(R.id.layout_stick_or_trust_name))
							.setText(R.string.chat_info_msg_top_title);
					if (sessionModel.session.stick == 1) {
						stickOrTrustSwitch.setChecked(true);
					} else {
						stickOrTrustSwitch.setChecked(false);
					}
				} else {
					layoutStickOrTrust.setVisibility(View.GONE);
				}
				// Shield 1 checks the shield switch; every other value unchecks it.
				if (sessionModel.session.shield == 1) {
					shieldSwitch.setChecked(true);
				} else {
					shieldSwitch.setChecked(false);
				}
				adapter.notifyChanged();
				// 群组聊天
				if (sessionModel.chat.chatId != null
						&& !sessionModel.chat.chatId.equals("")) {
					nameLayout.setVisibility(View.VISIBLE);
					annouceLayout.setVisibility(View.VISIBLE);
					optionLayout.setVisibility(View.VISIBLE);
					exitLayout.setVisibility(View.VISIBLE);
				} else {
					nameLayout.setVisibility(View.GONE);
					annouceLayout.setVisibility(View.GONE);
					optionLayout.setVisibility(View.GONE);
					exitLayout.setVisibility(View.GONE);
				}
				// Without a group name the member names are joined with commas in grey, e.g.
				// members A, B and C give "A,B,C", and the title bar shows the same text.
				if (sessionModel.chat.name == null
						|| "".equals(sessionModel.chat.name)) {
					nameView.setTextColor(Color.rgb(153, 153, 153));
					int j = 1;
					String name = "";
					for (SnsUserModel am : sessionModel.members) {
						if (j == 1) {
							name = am.userName;
						} else {
							name = name + "," + am.userName;
						}
						j++;
					}
					nameView.setText(name);
					mTitleView.changeLeftBackground(name, R.drawable.return_btn);
				} else {
					nameView.setTextColor(Color.rgb(0, 0, 0));
					nameView.setText(sessionModel.chat.name);
					mTitleView.changeLeftBackground(sessionModel.chat.name, R.drawable.return_btn);
				}
				if (sessionModel.chat.notice != null
						&& !"".equals(sessionModel.chat.notice)) {
					announcementView.setTextColor(Color.rgb(0, 0, 0));
					announcementView.setText(sessionModel.chat.notice);
				} else {
					announcementView.setTextColor(Color.rgb(153, 153, 153));
					announcementView.setText(mContext
							.getString(R.string.chat_group_info_no_announcement));
				}
				// Owner path: edit icons shown and exit row hidden; updateByOwner above handles
				// the non-owner side.
				if (sessionModel.chat.owner != null
						&& sessionModel.chat.owner
								.equals(sessionModel.me.userId)) {
					nameEditRight.setVisibility(View.VISIBLE);
					noticeEditBtn.setVisibility(View.VISIBLE);
					exitViewGroup.setVisibility(View.GONE);
				}
				switchStickShield = false;
				ImageLoader loader = new ImageLoader(ChatGroupInfoActivity.this);
				// With no members nothing is drawn here; otherwise a custom group picture takes
				// precedence over the composite built from member heads.
				if (null == members || members.size() < 1) { // empty list
                                                             // process
				} else {
					List<UserProfileModel> url = new ArrayList<UserProfileModel>();
					for (int i = 0, j = members.size(); i < j; i++) {
						SnsUserModel user = members.get(i);
						UserProfileModel profileModel = new UserProfileModel();
						profileModel.uid = user.userId;
						profileModel.url = user.profile;
						url.add(profileModel);
					}
					if (sessionModel.chat.profile != null
							&& !sessionModel.chat.profile.equals("")) {
						loader.displayImage(
								AppUtils.getUrlForUpyunPic(sessionModel.chat.profile),
								groupHeadBtn);
					} else {
						loader.displayGroupHeadsImage(sessionModel.chat.chatId,
								sessionModel.session.sessionId, url,
								groupHeadBtn, false);
					}
					if (infoDialog != null && infoDialog.isShowing()) {
						infoDialog.cancel();
					}
				}
				break;
			// FLAG_ACTIVITY_CLEAR_TOP means that if MainActivity is already in the task, the
			// activities above it, this screen included, are finished.
			case HANDLER_EXIT_GROUP:
				loading.hideView();
				Intent broad = new Intent();
				broad.setAction("broadcast_action_chat");
				Intent intent2 = new Intent(mContext, MainActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_info_exit_success),
						Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_EXIT_GROUP_ERROR:
				loading.hideView();
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_info_exit_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_REMOVE_MEMBER:
				// removePosition was saved by onLongClick when the confirm dialog opened, so the
				// row removed is the one the owner pressed.
				adapter.getAccounts().remove(removePosition);
				adapter.notifyChanged();
				if (chat.name == null || "".equals(chat.name)) {
					for (SnsUserModel am : members) {
						// Joins names with no leading comma: the first pass gives "A", the next
						// "A,B".
						contents = "".equals(contents) ? am.userName : contents + "," + am.userName;
					}
					nameView.setTextColor(Color.rgb(153, 153, 153));
					nameView.setText(contents);
				} else {
					nameView.setTextColor(Color.rgb(0, 0, 0));
					nameView.setText(chat.name);
				}
				// Drops the cached composite head and redraws it from the current members.
				updateHead();
				//通知主界面是否需要刷新本地存储的会话信息
				Intent sendIntent = new Intent(); 
				sendIntent.setAction("broadcast_action_chat"); 
				mContext.sendBroadcast(sendIntent); 
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				break;
			case HANDLER_REMOVE_MEMBER_ERROR:
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.chat_group_info_delete_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_SHIELD_CHAT:
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_msg_close_success),
						Toast.LENGTH_SHORT).show();
				break;
			// The switch is put back to unchecked under the guard, so restoring it does not fire a
			// new shield request.
			case HANDLER_SHIELD_CHAT_ERROR:
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				switchStickShield = true;
				shieldSwitch.setChecked(false);
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_msg_close_failed),
						Toast.LENGTH_SHORT).show();
				switchStickShield = false;
				break;
			case HANDLER_UNSHIELD_CHAT:
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_msg_open_success),
						Toast.LENGTH_SHORT).show();
				break;
			// Same restore as the shield error, in the other direction: back to checked, with no
			// request sent.
			case HANDLER_UNSHIELD_CHAT_ERROR:
				if (infoDialog != null && infoDialog.isShowing()) {
					infoDialog.cancel();
				}
				switchStickShield = true;
				shieldSwitch.setChecked(true);
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_msg_open_failed),
						Toast.LENGTH_SHORT).show();
				switchStickShield = false;
				break;
			case HANDLER_UPDATE_PROFILE:
				ImageLoader loader2 = new ImageLoader(ChatGroupInfoActivity.this);
				// chat.profile already holds the new remote path, set by onDone before this code
				// was posted.
				if (chat.profile != null && !chat.profile.equals("")) {
					loader2.displayImage(AppUtils.getUrlForUpyunPic(chat.profile), groupHeadBtn);
				}
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_img_update_success),
						Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_UPDATE_PROFILE_ERROR:
				Toast.makeText(
						mContext,
						mContext.getString(R.string.group_img_update_failed),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and sessionId must be read before
		// initUploadClient, which puts it in the client tag; setupView then sends the first
		// request.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_group_info);
		mContext = this;
		sessionId = getIntent().getStringExtra("session_id");
		initUploadClient();
		setupView();
	}

	/**
	 * Binds views and listeners, recreates the adapter and the member list, shows the loading
	 * dialog and asks for session info; onActivityResult calls it again to reload everything after
	 * members or owner change.
	 */
	public void setupView() {
		layoutStickOrTrust = (ViewGroup) findViewById(R.id.layout_stick_or_trust);
		layoutShield = (ViewGroup) findViewById(R.id.layout_shield);
		stickOrTrustSwitch = (Switch) findViewById(R.id.chat_group_info_top_switch);
		stickOrTrustSwitch.setOnCheckedChangeListener(this);
		shieldSwitch = (Switch) findViewById(R.id.chat_group_info_shield_switch);
		shieldSwitch.setOnCheckedChangeListener(this);

		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(mContext.getString(R.string.title_bar_back),R.drawable.return_btn);

		mTitleView.setTitle(getString(R.string.title_group_info));
		exitBtn = (Button) this.findViewById(R.id.chat_group_info_exit);
		exitBtn.setOnClickListener(this);
		exitViewGroup = (ViewGroup) this
				.findViewById(R.id.exit_btn_layout);
		changeOwnerBtn = (Button) this
				.findViewById(R.id.chat_group_info_owner_change);
		changeOwnerBtn.setOnClickListener(this);
		changeOwnerViewGRoup = (ViewGroup) this
				.findViewById(R.id.change_owner_layout);

		nameLayout = (ViewGroup) this
				.findViewById(R.id.chat_group_info_name_linerlayout);
		annouceLayout = (ViewGroup) this
				.findViewById(R.id.chat_group_info_announcement_linerlayout);
		optionLayout = (ViewGroup) this
				.findViewById(R.id.chat_group_info_option_linerlayout);
		exitLayout = (ViewGroup) this
				.findViewById(R.id.chat_group_info_exit_linerlayout);
		nameBtn = (Button) this.findViewById(R.id.chat_group_info_name_btn);
		nameBtn.setOnClickListener(this);
		nameView = (TextView) this.findViewById(R.id.chat_group_info_name);
		groupHeadBtn = (ImageView) this
				.findViewById(R.id.chat_group_info_profile);
		groupHeadBtn.setOnClickListener(this);
		announcementLayout = (ViewGroup) findViewById(R.id.chat_group_info_announcement_layout);
		announcementLayout.setOnClickListener(this);
		announcementView = (TextView) this
				.findViewById(R.id.chat_group_info_announcement);

		adapter = new ChatInfoAccountsAdapter(this,
				((RowLayout) findViewById(R.id.chat_group_info_members_layout)));
		adapter.setListener(this);
		members = new ArrayList<SnsUserModel>();
		imageloader = new ImageLoader(this);
		nameEditRight = (ImageView) this
				.findViewById(R.id.chat_group_info_name_edit);
		noticeEditBtn = (ImageView) this
				.findViewById(R.id.group_notice_edit_btn);
		// Edit icons start hidden; the refresh case shows them only when the current user owns the
		// chat.
		nameEditRight.setVisibility(View.GONE);
		noticeEditBtn.setVisibility(View.GONE);
		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent) ;
		infoDialog = new PureInfoDialog(this, "", true);
		infoDialog.show();
		infoDialog.updateContent(mContext.getString(R.string.custom_listview_loading));
		requestSessionInfo();
	}

	@Override
	public void onClick(View v) {
		// Acts only when getEnable returns true for this view's hash code; the name and notice
		// editors open only when the user's id matches chat.owner.
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			case R.id.chat_group_info_name_btn:
				if (sessionModel.session.meId.equalsIgnoreCase(sessionModel.chat.owner)) {
					Intent intent = new Intent(this, ChatGroupNameActivity.class);
					intent.putExtra("content", sessionModel.chat.name);
					intent.putExtra("session_id", sessionModel.session.sessionId);
					startActivityForResult(intent, REQUEST_CODE_NAME);
				} 
				break;
			case R.id.chat_group_info_announcement_layout:
				if (sessionModel.chat.owner.equals(sessionModel.me.userId)) {
					Intent intent = new Intent(this,
							ChatGroupAnnouncementActivity.class);
					intent.putExtra("content", sessionModel.chat.notice);
					intent.putExtra("session_id", sessionModel.session.sessionId);
					startActivityForResult(intent, REQUEST_CODE_ANNOUNCEMENT);
				} 
				break;
			case R.id.chat_group_info_owner_change:
				Intent intent5 = new Intent(this, ChatGroupOwnerActivity.class);
				intent5.putExtra("owner", sessionModel.chat.owner);
				intent5.putExtra("session_id", sessionModel.session.sessionId);
				startActivityForResult(intent5, REQUEST_CODE_OWNER);
				break;
			case R.id.chat_group_info_exit:
				requestExitGroup();
				break;
			case R.id.chat_group_info_profile:
				// a new group picture: picked from the gallery, then cropped (FLAG_CHOOSE_IMG)
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), FLAG_CHOOSE_IMG);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Request pattern shared by every request here: new holder, buildMark, register so consume
	 * receives the reply, fill the request, send. The reply is recognised in consume by equality
	 * with getSessionHolder.
	 */
	private void requestSessionInfo(){
		LogUtil.v(TAG, "execute requestSessionInfo");
		getSessionHolder = new GetSessionInfoTaskHolder();
		getSessionHolder.buildMark();
		if (ClientTaskManager.register(this, getSessionHolder)) {
			LogUtil.e(TAG, "db query requestSessionInfo task register success");
		}
		GetSessionInfoRequestHolder getSessionRequest = new GetSessionInfoRequestHolder();
		getSessionRequest.sessionId = sessionId;
		getSessionRequest.setTaskHolder(getSessionHolder);
		ConnectedServiceManager.send(this,getSessionHolder, 
					getSessionRequest, GetSessionsRequestHolder.class);
	}

	/**
	 * Deletes the cached file keyed by the session id so the composite head is rebuilt, then shows
	 * the custom picture or member heads; it reads session, so a successful info reply must have
	 * arrived.
	 */
	private void updateHead() {
		FileCache fileCache = new FileCache(this);
		File f = fileCache.getFile(session.sessionId);
		f.delete();
		if (null == members || members.size() < 1) { // empty list
			// process

		} else {
			ArrayList<UserProfileModel> url = new ArrayList<UserProfileModel>();
			for (int i = 0, j = members.size(); i < j; i++) {
				UserProfileModel profileModel = new UserProfileModel();
				profileModel.uid = members.get(i).userId;
				profileModel.url = members.get(i).profile;
				url.add(profileModel);
			}
			ImageLoader loader = new ImageLoader(ChatGroupInfoActivity.this);
			if (sessionModel.chat.profile != null && !sessionModel.chat.profile.equals("")) {
				loader.displayImage(
						AppUtils.getUrlForUpyunPic(sessionModel.chat.profile),
						groupHeadBtn);
			} else {
				loader.displayGroupHeadsImage(sessionModel.chat.chatId,
						sessionModel.session.sessionId, url, groupHeadBtn, true);
			}
		}

	}

	/**
	 * Opens the friend info screen for the tapped member, passing that member's userId as
	 * "param_uid".
	 */
	@Override
	public void onClick(int position) {
		SnsUserModel account = adapter.getAccount(position);

		PathMap pathMap = new PathMap();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("p0o",
            sessionModel.me.userId);
		
		Intent intent = new Intent(this, ComplexConditionFriendInfoActivity.class);
		intent.putExtra("param_uid", account.userId);
		startActivity(intent);
	}

	/**
	 * Trailing cell of the member grid: opens the friend picker with the current members passed as
	 * already chosen; a RESULT_OK return reloads the screen.
	 */
	@Override
	public void onClickLastOne(View v) {
		if (getEnable(v.hashCode())) {
			Intent intent = new Intent(this, FriendsChooseActivity.class);
			intent.putExtra("session_id", sessionModel.session.sessionId);
			intent.putParcelableArrayListExtra("choosed_members", sessionModel.members);
			intent.putExtra("chat_type", 1);
			intent.putExtra("left_title", getString(R.string.title_group_info));
			startActivityForResult(intent, REQUEST_CODE_ADD_MEMBERS);
			overridePendingTransition(R.anim.top_open, 0);
		}
	}

	/**
	 * Top switch with trust 1 sends stick on or off; with trust 2 it shows the dialog and sends a
	 * trust request instead; other trust values do nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (switchStickShield) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.chat_group_info_shield_switch:
			requestShieldGroup(isChecked);
			break;
		case R.id.chat_group_info_top_switch:
			if (sessionModel.session.trust == 1) {
				requestStickGroup(isChecked);
			} else if (sessionModel.session.trust == 2) {
				infoDialog.show();
				infoDialog.updateContent(mContext
						.getString(R.string.info_dialog_author_chat));
				requestTrustGroup();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
		LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
		switch (requestCode) {
		case REQUEST_CODE_ANNOUNCEMENT:
			// 设置群公告
			if (resultCode == RESULT_OK) {
				// An empty result shows the grey placeholder; sessionModel is updated in both
				// branches so reopening the editor starts from the new text.
				if ("".equals(data.getStringExtra("content"))) {
					announcementView.setTextColor(Color.rgb(153, 153, 153));
					announcementView.setText(mContext
							.getString(R.string.chat_group_info_no_announcement));
				} else {
					announcementView.setTextColor(Color.rgb(0, 0, 0));
					announcementView.setText(data.getStringExtra("content"));
				}
				sessionModel.chat.notice = data.getStringExtra("content");
			}
			break;
		case REQUEST_CODE_NAME:
			// 修改群名称
			if (resultCode == RESULT_OK) {
				if ("".equals(data.getStringExtra("content"))) {
					nameView.setTextColor(Color.rgb(153, 153, 153));
					nameView.setText(mContext
							.getString(R.string.chat_group_info_no_name));
				} else {
					nameView.setTextColor(Color.rgb(0, 0, 0));
					nameView.setText(data.getStringExtra("content"));
				}
				sessionModel.chat.name = data.getStringExtra("content");
			}
			break;
		// The cached composite head is deleted before the reload so the new members appear in it.
		case REQUEST_CODE_ADD_MEMBERS:
			if (resultCode == RESULT_OK) {
				FileCache fileCache = new FileCache(this);
				File f = fileCache.getFile(session.sessionId);
				f.delete();
				setupView();
			}
			break;
		case REQUEST_CODE_OWNER:
			if (resultCode == RESULT_OK) {
				setupView();
			}
			break;
		case FLAG_CHOOSE_IMG:
			// 选择本地相册上的照片后返回，将图片路径传到CropImageActivity
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				String path = null;
				// A URI with an authority is resolved through MediaStore's DATA column to a file
				// path; one without an authority has its path used directly. Both go to the crop
				// screen.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// No cursor means the image cannot be located: show a toast and stop.
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					cursor.moveToFirst();
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					path = uri.getPath();
					Log.i(TAG, "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
			break;
		case FLAG_CHOOSE_PHONE:
			// 拍照后返回，构建一个File实例并将路径传到CropImageActivity
			if (resultCode == RESULT_OK) {
				File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", f.getAbsolutePath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}
			break;
		case FLAG_MODIFY_FINISH:
			if (resultCode == RESULT_OK && data != null) {
				String path = data.getStringExtra("path");
				Log.i(TAG, "截取到的图片路径是 = " + path);
				// Remote path is "/" + MD5 of the current user id + "/" + a fresh UUID, e.g. hash
				// h and UUID u give "/h/u"; the upload callbacks then post success or error.
				profileRemotePath = "/"
						+ FunctionUtil.MD5(UserKeeper.readUserId(this)) + "/"
						+ AppUtils.generatorUUID();
				uploadClient.uploadPic(path, profileRemotePath,
						session.sessionId,chat.chatId,0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Non-owners lose the change-owner row and edit icons and get the exit row; chat.owner must be
	 * non-null or equals throws.
	 */
	private void updateByOwner() {
		if (!sessionModel.chat.owner.equals(sessionModel.me.userId)) {
			changeOwnerViewGRoup.setVisibility(View.GONE);
			exitViewGroup.setVisibility(View.VISIBLE);
			nameEditRight.setVisibility(View.GONE);
			noticeEditBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Index of the member picked by the last long-press, used by the handler when the removal
	 * succeeds.
	 */
	private int removePosition = 0 ;
	@Override
	public void onLongClick(int position) {
		// Removal is offered only to the owner; other users' long-presses do nothing.
		if (sessionModel.chat.owner.equals(sessionModel.me.userId)) {
			removePosition = position;
			Dialog dialog = onCreateDialog(adapter.getAccount(position));
			dialog.show();
		}
	}

	/**
	 * Confirm dialog for removing a member: cancel only dismisses, OK sends the removal for that
	 * member and dismisses.
	 */
	public Dialog onCreateDialog(final SnsUserModel member) {
		CustomAllDialog.Builder customBuilder = new CustomAllDialog.Builder(
				mContext);
		customBuilder
				.setLayoutRes(R.layout.delete_ops_dialog)
				.setTitle(
						mContext.getString(R.string.chat_group_info_delete_ask))
				.setMessage("Custom body")
				.setButton(R.id.negativeButton,
						mContext.getString(R.string.dialog_cancle),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, true)
				.setButton(R.id.positiveButton,
						mContext.getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LogUtil.v(TAG, "DIALOG 确定");
								requestRemoveMember(member);
								dialog.dismiss();
							}
						}, true);
		return customBuilder.create();
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with the current group name, or null when no successful info reply has
		// arrived yet.
		Intent intent = new Intent();
		intent.putExtra("name", chat != null ? chat.name : null);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The left title button behaves like the back key; the other callbacks do nothing.
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
		@Override
		public void onRightButtonClicked(View v) {

		}

		@Override
		public void onLeftButtonClicked(View v) {
			onBackPressed();
		}

		@Override
		public void onInitialized(TitleView v) {

		}
	};

	@Override
	protected void onDestroy() {
		// The upload client is released before the activity finishes its own teardown.
		uploadClient.releaseDeal();
		super.onDestroy();
	}

	private void initUploadClient() {
		// The callbacks change no views directly: they update fields and post codes to the
		// handler.
		uploadClient = new HttpPicUploadClient(this,"ChatGroupInfo_"+sessionId) {

			@Override
			public void onStart(int id) {
				Log.i(TAG, "onStart");
			}

			@Override
			public void onError(int id, int code) {
				Log.i(TAG, "onError");
				profileRemotePath = null;
				handler.sendEmptyMessage(HANDLER_UPDATE_PROFILE_ERROR);
			}

			@Override
			public void onDone(int id, boolean done) {
				Log.i(TAG, "onDone");
				// Set before posting so the success case reads the new path from chat.profile.
				chat.profile = profileRemotePath;
				handler.sendEmptyMessage(HANDLER_UPDATE_PROFILE);
			}

			@Override
			public void onDoing(int id, long progress, int rate) {
				Log.i(TAG, "onDoing : " + progress);
			}
		};
	}
	
	/**
	 * Shows the loading dialog and asks the service to remove member.userId from this session.
	 */
	private void requestRemoveMember(SnsUserModel member){
		infoDialog.show();
		infoDialog.updateContent(mContext.getString(R.string.defaule_account_loading));
		removeMemberHolder = new RemoveChatUITaskHolder();
		removeMemberHolder.buildMark();
		if (ClientTaskManager.register(this, removeMemberHolder)) {
			LogUtil.e(TAG, "db query requestRemoveMember register success");
		}
		RemoveChatUIRequestHolder removeMemberRequest = new RemoveChatUIRequestHolder();
		removeMemberRequest.sessionId = sessionModel.session.sessionId;
		removeMemberRequest.otherId = member.userId ;
		removeMemberRequest.setTaskHolder(removeMemberHolder);
		ConnectedServiceManager.send(this,removeMemberHolder, removeMemberRequest, RemoveChatUIRequestHolder.class);
	}
	
	/**
	 * Sends session id, chat id and the user's own id; success returns to MainActivity.
	 */
	private void requestExitGroup(){
		infoDialog.show();
		infoDialog.updateContent(mContext.getString(R.string.defaule_account_loading));
		exitGroupHolder = new LeaveChatUITaskHolder();
		exitGroupHolder.buildMark();
		if (ClientTaskManager.register(this, exitGroupHolder)) {
			LogUtil.e(TAG, "db query exitGroup register success");
		}
		LeaveChatUIRequestHolder exitRequest = new LeaveChatUIRequestHolder();
		exitRequest.sessionId = sessionModel.session.sessionId;
		exitRequest.chatId = sessionModel.chat.chatId;
		exitRequest.meId = sessionModel.me.userId;
		exitRequest.setTaskHolder(exitGroupHolder);
		ConnectedServiceManager.send(this,exitGroupHolder, exitRequest, LeaveChatUITaskHolder.class);
	}
	
	/**
	 * createTime stamps the request with the current time; the reply's isShield later decides
	 * between shield and unshield messages.
	 */
	private void requestShieldGroup(boolean isChecked){
		infoDialog.show();
		infoDialog.updateContent(mContext.getString(R.string.defaule_account_loading));
		shieldHolder = new ShieldChatUITaskHolder();
		shieldHolder.buildMark();
		if (ClientTaskManager.register(this, shieldHolder)) {
			LogUtil.e(TAG, "db query requestShieldGroup register success");
		}
		ShieldChatUIRequestHolder shieldRequest = new ShieldChatUIRequestHolder();
		shieldRequest.isShield = isChecked;
		shieldRequest.sessionId = sessionModel.session.sessionId;
		shieldRequest.createTime = System.currentTimeMillis();
		shieldRequest.setTaskHolder(shieldHolder);
		ConnectedServiceManager.send(this,shieldHolder,shieldRequest, ShieldChatUITaskHolder.class);
	}
	
	/**
	 * Stick is sent as 1 for on and 2 for off; no dialog is shown, and the reply only triggers a
	 * broadcast.
	 */
	private void requestStickGroup(boolean isChecked){
		stickGroupHolder = new ChatStickTaskHolder();
		stickGroupHolder.buildMark();
		if (ClientTaskManager.register(this, stickGroupHolder)) {
			LogUtil.e(TAG, "stick group register success");
		}
		ChatStickRequestHolder stickRequest = new ChatStickRequestHolder();
		stickRequest.sessionId = sessionModel.session.sessionId;
		if (isChecked) {
			stickRequest.stick = 1;
		} else {
			stickRequest.stick = 2;
		}
		stickRequest.setTaskHolder(stickGroupHolder);
		ConnectedServiceManager.send(this,stickGroupHolder,stickRequest, ChatStickTaskHolder.class);
	}
	
	private void requestTrustGroup(){
		authorChatTaskHolder = new AuthorChatTaskHolder();
		// The session id is set as the mark before buildMark is called.
		authorChatTaskHolder.setMark(sessionModel.session.sessionId);
		authorChatTaskHolder.buildMark();
		if (ClientTaskManager.register(this, authorChatTaskHolder)) {
			LogUtil.e(TAG, "author chat register success");
		}
		AuthorChatRequestHolder authorRequest = new AuthorChatRequestHolder();
		authorRequest.sessionId = sessionModel.session.sessionId;
		authorRequest.setTaskHolder(authorChatTaskHolder);
		ConnectedServiceManager.send(this,authorChatTaskHolder,authorRequest, AuthorChatTaskHolder.class);
	}

	/**
	 * The info reply is matched by its holder; all others by response type, and branches
	 * unregister the holder before acting.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		if (holder.mTaskHolder.equals(getSessionHolder)) {
			if (holder instanceof GetSessionInfoResponseHolder) {
				ClientTaskManager.unregister(this, getSessionHolder);

				 // Assigned before the state check, so a failed reply also replaces sessionModel
				 // while chat, session and members keep their old values.
				 sessionModel = (GetSessionInfoResponseHolder) holder;
				if (sessionModel.responseState == RESPONSE_STATE_OK) {
					adapter.setOwnerId(sessionModel.chat.owner);
					members = sessionModel.members;
					me = sessionModel.me;
					chat = sessionModel.chat;
					session = sessionModel.session;
					List<SnsUserModel> my = new ArrayList<SnsUserModel>();
					my.add(sessionModel.me);
					adapter.setMyAccounts(my);
					adapter.setAccounts(sessionModel.members);
					// View updates are left to the handler rather than done here.
					handler.sendEmptyMessage(HANDLER_REFRESH_VIEW);
				} else {
					if (infoDialog!= null && infoDialog.isShowing()){
						infoDialog.updateContent(mContext
								.getString(R.string.creat_error));
					}
				}
			}
		} else if (holder instanceof RemoveChatUIResponseHolder) {
			LogUtil.v(TAG, "response remove members");
			ClientTaskManager.unregister(this, this.removeMemberHolder);
			RemoveChatUIResponseHolder removeHolder = (RemoveChatUIResponseHolder) holder;
			if (removeHolder.responseState == RESPONSE_STATE_OK) {
				handler.sendEmptyMessage(HANDLER_REMOVE_MEMBER);
			} else {
				if (infoDialog!= null && infoDialog.isShowing()){
					infoDialog.updateContent(mContext
							.getString(R.string.del_member_error));
				}
			}
		} else if (holder instanceof LeaveChatUIResponseHolder) {
			LogUtil.v(TAG, "response leave chat");
			ClientTaskManager.unregister(this, this.exitGroupHolder);
			LeaveChatUIResponseHolder leaveHolder = (LeaveChatUIResponseHolder) holder;
			if (leaveHolder.responseState == RESPONSE_STATE_OK) {
				handler.sendEmptyMessage(HANDLER_EXIT_GROUP);
			} else {
				if (infoDialog!= null && infoDialog.isShowing()){
					infoDialog.updateContent(mContext
							.getString(R.string.exit_error));
				}
			}
		} else if (holder instanceof ChatStickResponseHolder) {
			LogUtil.v(TAG, "response exit group");
			// the holder this response answers: each toggle registers a new one
			ClientTaskManager.unregister(this, holder.mTaskHolder);
			//通知主界面是否需要刷新本地存储的会话信息
			Intent sendIntent = new Intent(); 
			sendIntent.setAction("broadcast_action_chat"); 
			mContext.sendBroadcast(sendIntent); 
		} else if (holder instanceof ShieldChatUIResponseHolder) {
			LogUtil.v(TAG, "response shield chat");
			ClientTaskManager.unregister(this, this.shieldHolder);
			ShieldChatUIResponseHolder shieldHolder = (ShieldChatUIResponseHolder) holder;
			// The reply's isShield tells which direction was asked, picking between the shield and
			// unshield codes.
			if (shieldHolder.isShield) {
				if (shieldHolder.responseState == RESPONSE_STATE_OK) {
					handler.sendEmptyMessage(HANDLER_SHIELD_CHAT);
				} else {
					handler.sendEmptyMessage(HANDLER_SHIELD_CHAT_ERROR);
				}
			} else {
				if (shieldHolder.responseState == RESPONSE_STATE_OK) {
					handler.sendEmptyMessage(HANDLER_UNSHIELD_CHAT);
				} else {
					handler.sendEmptyMessage(HANDLER_UNSHIELD_CHAT_ERROR);
				}
			}
		} else if (holder instanceof AuthorChatResponseHolder) {
			LogUtil.v(TAG, "response author chat");
			ClientTaskManager.unregister(this, this.authorChatTaskHolder);
			AuthorChatResponseHolder authorChatHolder = (AuthorChatResponseHolder) holder;
			// A non-null errorCode switches the row to stick mode with the switch set from
			// session.stick under the guard and shows the "_y" text; otherwise the "_n" text.
			// Either way the dialog hides after 1500 ms.
			if (authorChatHolder.errorCode != null) {
				switchStickShield = true;
				layoutStickOrTrust.setVisibility(View.VISIBLE);
				layoutStickOrTrust.findViewById(
						R.id.layout_stick_or_trust_icon).setBackgroundResource(
						R.drawable.options_always_on_top);
				((TextView) layoutStickOrTrust
						.findViewById(R.id.layout_stick_or_trust_name))
						.setText(R.string.chat_info_msg_top_title);
				if (sessionModel.session.stick == 1) {
					stickOrTrustSwitch.setChecked(true);
				} else {
					stickOrTrustSwitch.setChecked(false);
				}
				switchStickShield = false;
				infoDialog.updateContent(getString(R.string.info_dialog_author_chat_y));
			} else {
				infoDialog.updateContent(getString(R.string.info_dialog_author_chat_n));
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					infoDialog.hide();
					
				}
				
			}, 1500);
		}
	}
}
