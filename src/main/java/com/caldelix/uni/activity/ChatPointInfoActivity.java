/*
 * Shows the details of a one-to-one chat session and lets the user pin it. onCreate reads the
 * session id from the intent, and setupView wires the views, opens a loading dialog and sends a
 * session-info request through ConnectedServiceManager. The reply arrives in consume, which fills
 * the router row and the member list, then posts REFRESH_VIEW so the handler sets up the pin
 * switch. While the handler sets that switch, switchShield makes onCheckedChanged ignore the
 * change; a real toggle sends a stick request, and its reply triggers a broadcast. Tapping a
 * member opens that user's profile, and the last cell opens the friend chooser.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.ChatInfoAccountsAdapter;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.chatstick.ChatStickRequestHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickResponseHolder;
import com.caldelix.uni.client.task.chatstick.ChatStickTaskHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoRequestHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoResponseHolder;
import com.caldelix.uni.client.task.getsessioninfo.GetSessionInfoTaskHolder;
import com.caldelix.uni.client.task.getsessions.GetSessionsRequestHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.RowLayout;
import com.caldelix.uni.ui.Switch;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatPointInfoActivity extends FatherActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		ChatInfoAccountsAdapter.RowLayoutLisener, ResultConsumer {
	private static final String TAG = "ChatPointInfoActivity";
	/**
	 * Intent extra key under which callers pass the session id that onCreate reads.
	 */
	public static final String PARAM_SESSION_ID = "session_id";
	private TextView nameView;
	private ImageView routerView, routRight;
	private ImageLoader imageloader;

	/**
	 * Task holder of the latest stick request; a new one replaces it on every toggle.
	 */
	private ChatStickTaskHolder stickGroupHolder;

	/**
	 * Message code posted by consume once sessionModel is filled; handleMessage reads
	 * sessionModel, so it must not be sent earlier.
	 */
	private static final int REFRESH_VIEW = 1;

	/** 联系人列表 **/
	private ChatInfoAccountsAdapter adapter;
	/**
	 * Holder of the session-info request; consume compares each response's task holder against it
	 * to recognise the reply.
	 */
	private GetSessionInfoTaskHolder getSessionHolder;
	/** 成员用户信息缓存类 **/
	private List<SnsUserModel> members;
	/**
	 * Member whose userId equals session.otherId, found in consume.
	 */
	private SnsUserModel recevier = null;

	/**
	 * True while the handler sets the switch from server data, so onCheckedChanged skips those
	 * changes instead of sending a stick request.
	 */
	private boolean switchShield = false;

	private Handler handler;

	private PureInfoDialog infoDialog = null;

	private TitleView mTitleView;
	/** 置顶开关 **/
	private Switch mSwitch;
	private ViewGroup layoutStickOrTrust, routerLayout, routClickLayout;
	private ImageView routerPlatformView;
	private Context mContext;
	private View.OnClickListener mOnClickListener;
	private String sessionId;
	/**
	 * Session-info response; null until consume receives it, then read by the handler,
	 * onClickLastOne and requestStickGroup.
	 */
	private GetSessionInfoResponseHolder sessionModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_personal_info);
		this.mContext = this;
		this.mOnClickListener = this;
		this.sessionId = this.getIntent()
				.getStringExtra(ChatPointInfoActivity.PARAM_SESSION_ID);
		setupView();
	}

	/**
	 * 加载contentview及初始化
	 */
	public void setupView() {
		this.layoutStickOrTrust = (ViewGroup) this
				.findViewById(R.id.layout_stick_or_trust);
		mSwitch = (Switch) findViewById(R.id.chat_personal_info_switch);
		mSwitch.setOnCheckedChangeListener(this);
		this.mTitleView = (TitleView) this.findViewById(R.id.main_title_view);
		this.mTitleView.setTitleListener(this.mTitleViewListener);
		this.mTitleView.showLeft(true);
		this.mTitleView.changeLeftBackground(
				this.mContext.getString(R.string.title_bar_back),
				R.drawable.return_btn);
		this.mTitleView.setTitle(this.getString(R.string.title_chat_personal_info));

		nameView = (TextView) findViewById(R.id.chat_personal_info_router_name);
		adapter = new ChatInfoAccountsAdapter(this, (RowLayout) findViewById(R.id.chat_personal_info_members_layout));
		adapter.setListener(this);
		members = new ArrayList<SnsUserModel>();
		imageloader = new ImageLoader(this);
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LogUtil.v(TAG, "handle msg.what : " + msg.what);
				switch (msg.what) {
				case REFRESH_VIEW:
					// The shield goes up before setChecked so the callback it fires returns early,
					// and it is lowered again once the update is done.
					switchShield = true;
					// The pin row is shown only when session.trust is 1; stick 1 turns the switch
					// on, and any other value turns it off.
					if (sessionModel.session.trust == 1) {
						layoutStickOrTrust.setVisibility(View.VISIBLE);
						if (sessionModel.session.stick == 1) {
							mSwitch.setChecked(true);
						} else {
							mSwitch.setChecked(false);
						}
					} else {
						layoutStickOrTrust.setVisibility(View.GONE);
					}

					adapter.notifyChanged();
					switchShield = false;
					break;

				default:
					break;
				}
			}
		};
		routerView = (ImageView) findViewById(R.id.rout_profile_img);
		routerPlatformView = (ImageView) this
				.findViewById(R.id.rout_platform_icon);
		routerLayout = (RelativeLayout) findViewById(R.id.chat_personal_info_router_layout);

		routClickLayout = (ViewGroup) findViewById(R.id.rout_click_layout);
		routClickLayout.setOnClickListener(this);
		this.routRight = (ImageView) this.findViewById(R.id.rout_right);
		// The dialog is shown before the request goes out, and it stays up until consume either
		// cancels it or swaps its text for the failure message.
		infoDialog = new PureInfoDialog(this, "", true);
		infoDialog.show();
		infoDialog.updateContent((mContext
				.getString(R.string.custom_listview_loading)));
		requestSessionInfo();

	}

	@Override
	public void onClick(View v) {
		if (getEnable(v.hashCode())) {
			switch (v.getId()) {
			}
		}

	}

	@Override
	public void onClick(int position) {
		// Position indexes the adapter's account list; the chosen account's userId goes out as
		// "param_uid".
		SnsUserModel user = adapter.getAccount(position);
		Intent intent = new Intent(this, ComplexConditionFriendInfoActivity.class);
		intent.putExtra("param_uid", user.userId);
		startActivity(intent);
	}

	@Override
	public void onLongClick(int position) {
	}

	@Override
	public void onClickLastOne(View v) {
		// Hands the chooser the session id, the current members as "choosed_members" and chat_type
		// 0; "second" is added only when session.router is non-empty.
		if (getEnable(v.hashCode())) {
			Intent intent = new Intent(this, FriendsChooseActivity.class);
			intent.putExtra("session_id",
					this.sessionModel.session.sessionId);
			intent.putParcelableArrayListExtra(
					"choosed_members",
					sessionModel.members);
			intent.putExtra("chat_type", 0);
			intent.putExtra("left_title", this
					.getString(R.string.title_chat_personal_info));
			if (sessionModel.session.router != null
					&& !"".equals(sessionModel.session.router)) {
				intent.putExtra("second", true);
			}
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.top_open, 0);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (switchShield) {
			return;
		}
		// Only the pin switch is handled; its new state becomes the stick request.
		switch (buttonView.getId()) {
		case R.id.chat_personal_info_switch:
			requestStickGroup(isChecked);
			break;
		default:
			break;
		}
	}

	private void requestSessionInfo() {
		LogUtil.v(TAG, "execute requestSessionInfo");
		// A fresh holder is made per call and registered with ClientTaskManager so the reply
		// reaches consume; the same holder rides on the request, which is how consume matches it.
		getSessionHolder = new GetSessionInfoTaskHolder();
		getSessionHolder.buildMark();
		if (ClientTaskManager.register(this, getSessionHolder)) {
			LogUtil.e(TAG, "db query requestSessionInfo task register success");
		}
		GetSessionInfoRequestHolder getSessionRequest = new GetSessionInfoRequestHolder();
		getSessionRequest.sessionId = sessionId;
		getSessionRequest.setTaskHolder(getSessionHolder);
		// 发送请求走服务
		ConnectedServiceManager.send(this, getSessionHolder,
				getSessionRequest, GetSessionInfoTaskHolder.class);
	}

	private void requestStickGroup(boolean isChecked) {
		stickGroupHolder = new ChatStickTaskHolder();
		stickGroupHolder.buildMark();
		if (ClientTaskManager.register(this, stickGroupHolder)) {
			LogUtil.e(TAG, "db query stickGroup register success");
		}
		ChatStickRequestHolder stickRequest = new ChatStickRequestHolder();

		// Reads sessionModel, so this relies on the session-info reply having arrived.
		stickRequest.sessionId = sessionModel.session.sessionId;

		// 1 置顶，2 取消置顶
		if (isChecked) {
			stickRequest.stick = 1;
		} else {
			stickRequest.stick = 2;
		}
		stickRequest.setTaskHolder(stickGroupHolder);
		// 发送请求走服务
		ConnectedServiceManager.send(this, stickGroupHolder, stickRequest,
				ChatStickTaskHolder.class);
	}

	@Override
	public void consume(ResponseHoldable holder) {
		// A session-info reply is recognised by its task holder matching getSessionHolder, while a
		// stick reply is recognised by its type alone.
		if (holder.mTaskHolder.equals(getSessionHolder)) {
			if (holder instanceof GetSessionInfoResponseHolder) {
				ClientTaskManager.unregister(this, getSessionHolder);
				sessionModel = (GetSessionInfoResponseHolder) holder;
				// Only state FLAG_REQUEST_OK fills the view. Any other state leaves the dialog open with the
				// failure message.
				if (sessionModel.responseState == GetSessionInfoResponseHolder.FLAG_REQUEST_OK) {
					// A routerType of "u" (any case) fills the router row from one user, and "se"
					// fills it from a group; a null or any other value hides the row. For "u", the
					// row is shown only when routerPoint is present.
					if (sessionModel.session.routerType != null
							&& sessionModel.session.routerType
									.equalsIgnoreCase("u")) {
						if (sessionModel.routerPoint != null) {
							LogUtil.v(TAG, "router type point");
							LogUtil.v(
									TAG,
									"sessionModel.routerPoint : "
											+ sessionModel.routerPoint.userId);
							this.routerLayout.setVisibility(View.VISIBLE);
							nameView.setText(sessionModel.routerPoint.userName);
							UserProfileModel profileModel = new UserProfileModel();
							profileModel.uid = sessionModel.routerPoint.userId;
							profileModel.url = sessionModel.routerPoint.profile;
							imageloader.displayPointHeadImage(profileModel,
									routerView);
							// The platform string is turned into an int code, which picks the
							// small platform badge.
							int platform = FunctionUtil
									.translatePlatformStrTypeToIntType(sessionModel.routerPoint.platform);
							FunctionUtil.setPlatformImageBtm(platform,
									routerPlatformView);
							this.routRight.setVisibility(View.VISIBLE);
						}
					} else if (sessionModel.session.routerType != null
							&& sessionModel.session.routerType
									.equalsIgnoreCase("se")) {
						this.routerLayout.setVisibility(View.VISIBLE);
						if (sessionModel.routerGroup != null) {
							LogUtil.v(TAG, "router type group");
							LogUtil.v(
									TAG,
									"sessionModel.routerGroup : "
											+ sessionModel.routerGroup.chatId);
							if (sessionModel.routerMembers != null) {
								LogUtil.v(
										TAG,
										"sessionModel.routerMembers size : "
												+ sessionModel.routerMembers
														.size());
								String chatName = "";
								List<UserProfileModel> url = new ArrayList<UserProfileModel>();
								SnsUserModel user;
								int j = sessionModel.routerMembers.size();
								for (int i = 0; i < j; i++) {
									user = sessionModel.routerMembers.get(i);
									UserProfileModel profileModel = new UserProfileModel();
									profileModel.uid = user.userId;
									profileModel.url = user.profile;
									url.add(profileModel);
									// At index 0 the name is set, and every other index appends
									// ",name". For members A, B, C this yields "A,B,C".
									if (i != 0) {
										chatName += "," + user.userName;
									} else {
										chatName = user.userName;
									}
								}
								// The group's own name wins; the joined member names are used only
								// when that name is null or empty.
								if (sessionModel.routerGroup.name == null
										|| "".equals(sessionModel.routerGroup.name)) {
									nameView.setText(chatName);
								} else {
									nameView.setText(sessionModel.routerGroup.name);
								}
								// With no group profile, the avatar is composed from the member
								// avatars keyed by chatId; otherwise the profile path is turned
								// into a URL through AppUtils.getUrlForUpyunPic.
								if (sessionModel.routerGroup.profile == null
										|| sessionModel.routerGroup.profile
												.equals("")) {
									imageloader
											.displayGroupHeadsImage(
													sessionModel.routerGroup.chatId,
													null, url, routerView,
													false);
								} else {
									imageloader
											.displayImage(AppUtils
													.getUrlForUpyunPic(sessionModel.routerGroup.profile),
													routerView);
								}
							}
						}
						this.routRight.setVisibility(View.GONE);
					} else {
						this.routerLayout.setVisibility(View.GONE);
					}
					// If several members match otherId, the last one found is kept.
					for (SnsUserModel user : sessionModel.members) {
						if (user.userId
								.equals(sessionModel.session.otherId)) {
							recevier = user;
						}
					}
					// The current user is added first and then the other participant, so the
					// adapter shows them in that order.
					members.add(sessionModel.me);
					members.add(recevier);
					adapter.setAccounts(members);
					handler.sendEmptyMessage(REFRESH_VIEW);
					// The dialog closes only on this success path.
					if (infoDialog != null && infoDialog.isShowing()) {
						infoDialog.cancel();
					}
				} else {
					if (infoDialog != null && infoDialog.isShowing()) {
						infoDialog.updateContent((mContext
								.getString(R.string.repost_loading_failed)));
					}
				}

			}
		} else if (holder instanceof ChatStickResponseHolder) {
			LogUtil.v(TAG, "response exitGroup");
			// the holder this response answers: each toggle registers a new one
			ClientTaskManager.unregister(this, holder.mTaskHolder);
			// Sends "broadcast_action_chat" with no extras on every stick reply, whatever its
			// response state.
			Intent intent = new Intent();
			intent.setAction("broadcast_action_chat");
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * Of the title bar buttons, only the left (back) one acts, and it closes the activity.
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View v) {

		}

		@Override
		public void onLeftButtonClicked(View v) {
			ChatPointInfoActivity.this.finish();
		}

		@Override
		public void onInitialized(TitleView v) {

		}
	};

}
