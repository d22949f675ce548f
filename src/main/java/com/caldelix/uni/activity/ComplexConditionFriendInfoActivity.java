/*
 * Shows the profile of one social account, whose uid arrives in the launching intent, and lets the
 * user add or remove trust, open a chat, invite the person, or browse that person's friends.
 * setupView registers a person-info task holder with ClientTaskManager and sends the request
 * through ConnectedServiceManager. Replies come back in consume(), which fills the header
 * (initPagerView), the accounts list (initPlatforms) and the friend strip (initFriends). Button
 * clicks start further requests that use the same pattern: unregister the old holder, register a
 * new one, then send. Their replies are also handled in consume(). The field mySns is set once the
 * profile arrives, and the click handlers, title buttons and result intent all read it.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.caldelix.uni.R;
import com.caldelix.uni.adapter.FriendInfoAccountsAdapter;
import com.caldelix.uni.adapter.FriendInfoFriendsAdapter;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.createchatui.CreateChatUIRequestHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIResponseHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUITaskHolder;
import com.caldelix.uni.client.task.personinfo.PersonInfoResponseHolder;
import com.caldelix.uni.client.task.personinfo.PersonInfoTaskHolder;
import com.caldelix.uni.client.task.personinfo.PersonInfoTaskRequestHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersRequestHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersResponseHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersTaskHolder;
import com.caldelix.uni.client.task.trustop.TrustOpRequestHolder;
import com.caldelix.uni.client.task.trustop.TrustOpResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpTaskHolder;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.oauth.FacebookRequestActivity;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.HorizontalListAdjustToListView;
import com.caldelix.uni.ui.LoadingPageView;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.DisplayUtil;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;

import java.util.ArrayList;
import java.util.List;

public class ComplexConditionFriendInfoActivity extends FatherActivity
		implements View.OnClickListener, ResultConsumer {
	/**
	 * Log tag used by every LogUtil call in this screen.
	 */
	private final String TAG = "ComplexConditionFriendInfoActivity";

	/**
	 * Intent extra keys read in setupView; when PARAM_IS_LOCAL is missing it defaults to true.
	 */
	public static final String PARAM_UID = "param_uid";
	public static final String PARAM_IS_LOCAL = "param_is_local";

	private Context mContext;

	private RelativeLayout headerLayout;
	private Button chatBtn;
	private Button inviteBtn;
	private Button trustBtn;
	private Button removeTrust;
	private Button friendViewOpBtn;
	private ViewGroup friendViewGroup;
	private HorizontalListAdjustToListView friendList;

	private ViewGroup chatLayout;
	private ViewGroup inviteLayout;
	private ViewGroup invitedLayout;
	private ViewGroup notAvaliableLayout;
	private ViewGroup trustLayout;
	private ViewGroup removeLayout1;
	private TextView notAvaliableText;

	private ListView accountsListView;
	private FriendInfoFriendsAdapter mFriendAdapter;
	private FriendInfoAccountsAdapter accountsAdapter;

	/**
	 * The uid being viewed. It is matched case-insensitively against each entry's userId, and it
	 * is also the mark of the chat holder.
	 */
	private String sns_uid = null;
	/**
	 * Stays 1 in this code; it is sent with the person-info request and passed to the accounts
	 * adapter as its page type.
	 */
	private int actionType = 1;

	private LocalUserModel localUser;

	private PathMap pMap = null;

	private ImageLoader imageloader;

	private PureInfoDialog infoDialog;
	private LoadingView loading;
	private LoadingPageView loadingView;
	private TitleView mTitleView;
	private TrustOpTaskHolder trustHolder;
	private SaveSnsUsersTaskHolder saveUsersHolder;

	private View headerView;
	private ViewGroup socialView;

	/**
	 * Holds the same list object as the response, so initPlatforms' removal of the viewed user
	 * shows up here too.
	 */
	private ArrayList<SnsUserModel> snsUserModels;
	/**
	 * A separate copy made before initPlatforms removes the viewed user, so the second-degree
	 * screen still gets every account from the response.
	 */
	private ArrayList<SnsUserModel> snsUserOpModels;

	private PersonInfoTaskHolder personInfoTaskHolder;
	private CreateChatUITaskHolder mCreateChatUITaskHolder;

	/**
	 * Message codes for handler; consume posts GET_INFO_ERROR when the person-info holder delivers
	 * a response of another type.
	 */
	public static final int GET_INFO_SUCCESS = 1;
	public static final int GET_INFO_ERROR = 2;
	/**
	 * Width of one friend cell in dp, converted to pixels in initFriends to work out how many fit
	 * on screen.
	 */
	private int friendWidth = 58;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.friend_info);

		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All task holders are released here. The save, trust and chat holders are also
		// released in consume() when their responses arrive.
		ClientTaskManager.unregister(this, personInfoTaskHolder);
		if (trustHolder != null) {
			ClientTaskManager.unregister(this, trustHolder);
		}
		if (saveUsersHolder != null) {
			ClientTaskManager.unregister(this, saveUsersHolder);
		}
		if (mCreateChatUITaskHolder != null) {
			ClientTaskManager.unregister(this, mCreateChatUITaskHolder);
		}
	}

	public void setupView() {

		Intent i = getIntent();

		sns_uid = i.getStringExtra(PARAM_UID);
		LogUtil.v(TAG, "sns_uid " + sns_uid);
		// Defaults to true, so an intent without the extra treats the user as installed and shows
		// chat and trust buttons.
		isLocal = i.getBooleanExtra(PARAM_IS_LOCAL, true);
		personInfoTaskHolder = new PersonInfoTaskHolder();
		personInfoTaskHolder.setSingleTask(true);
		// The mark joins the uid with the current time in milliseconds, so two screens opened for
		// the same uid get different marks.
		personInfoTaskHolder.setMark(sns_uid + System.currentTimeMillis());
		personInfoTaskHolder.buildMark();
		// The holder is registered here, before requestPersonInfo sends on it at the end of
		// setupView.
		if (ClientTaskManager.register(this, personInfoTaskHolder)) {
			LogUtil.e(TAG, "db query userinfo task register success");
		}
		loadingView = (LoadingPageView) findViewById(R.id.loading_view);
		loadingView.setTitleListener(loadingViewListener);
		// The loading page stays up until consume hides it, either with content or by switching to
		// the error view.
		loadingView.showLoading();

		mContext = this;

		mTitleView = (TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);
		mTitleView.showLeft(true);
		mTitleView.changeLeftBackground(getString(R.string.title_bar_back),
				R.drawable.return_btn);
		mTitleView.setTitle(mContext.getString(R.string.title_friend_info));

		imageloader = new ImageLoader(this);

		// The header is inflated with no parent and is only attached in initPlatforms, so its
		// child views must be found through headerView, not through the activity.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.friend_info_header, null);
		headerLayout = (RelativeLayout) headerView
				.findViewById(R.id.friend_info_header_layout);

		chatBtn = (Button) headerView.findViewById(R.id.info_op_go_chat);
		chatBtn.setOnClickListener(this);
		inviteBtn = (Button) headerView.findViewById(R.id.info_op_invite);
		inviteBtn.setOnClickListener(this);

		trustBtn = (Button) headerView.findViewById(R.id.info_op_add_trust);
		trustBtn.setOnClickListener(this);
		removeTrust = (Button) headerView
				.findViewById(R.id.info_op_remove_trust);
		removeTrust.setOnClickListener(this);

		Button seeMore = (Button) headerLayout
				.findViewById(R.id.friend_info_account_view_see_more);
		// mySns is only set once a profile response has run initPagerView, so this listener relies
		// on that having happened.
		seeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, WebActivity.class);
				i.putExtra(WebActivity.PARAMS_NAME, mySns.userName);
				i.putExtra(WebActivity.PARAMS_URL, mySns.url);
				startActivity(i);
			}
		});

		chatLayout = (ViewGroup) headerView.findViewById(R.id.chat_button_layout);
		trustLayout = (ViewGroup) headerView.findViewById(R.id.add_trust_button_layout);
		removeLayout1 = (ViewGroup) headerView.findViewById(R.id.remove_trust_button_layout1);
		inviteLayout = (ViewGroup) headerView.findViewById(R.id.invite_button_layout);
		invitedLayout = (ViewGroup) headerView.findViewById(R.id.invited_button_layout);
		notAvaliableLayout = (ViewGroup) headerView
				.findViewById(R.id.not_local_button_layout);
		notAvaliableText = (TextView) headerView
				.findViewById(R.id.not_local_text);
		socialView = (ViewGroup) headerView.findViewById(R.id.social_account);

		RelativeLayout loadingContent = (RelativeLayout) findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);

		// One dialog is built once and reused for both add and remove; requestTrust swaps its text
		// on each use.
		if(infoDialog == null){
			infoDialog = new PureInfoDialog(this, getString(R.string.first_friends_add_tip),false,false);
		}
		// Sent last, after every view field is assigned, because consume writes into these views.
		requestPersonInfo();
	}

	private void setMpagerItem(boolean isLeft) {

	}

	/**
	 * Shows the progress dialog, replaces the trust holder and sends a request with type 0 for add
	 * or 1 for remove; consume reads the type back from the response to set mySns.trust.
	 */
	private void requestTrust(boolean isAdd) {
		infoDialog.show();
		if(isAdd){
			infoDialog.updateContent(getString(R.string.first_friends_add_tip));
		}else{
			infoDialog.updateContent(getString(R.string.first_friends_remove_tip));
		}
		// Any earlier trust holder is unregistered before it is replaced, so this screen keeps at
		// most one trust holder registered.
		if (trustHolder != null) {
			ClientTaskManager.unregister(this, trustHolder);
		}
		trustHolder = new TrustOpTaskHolder();
		trustHolder.buildMark();
		if (ClientTaskManager.register(this, trustHolder)) {
			LogUtil.e(TAG, "db query userinfo task register success");
		}
		TrustOpRequestHolder trustRequestHolder = new TrustOpRequestHolder();
		// Only the viewed user's id is sent, so the operation targets exactly this account.
		trustRequestHolder.addOtherId(mySns.userId);
		if (isAdd) {
			trustRequestHolder.type = 0;
		} else {
			trustRequestHolder.type = 1;
		}
		trustRequestHolder.setTaskHolder(trustHolder);
		ConnectedServiceManager.send(this, trustHolder, trustRequestHolder,
				TrustOpRequestHolder.class);
	}

	/**
	 * isLocal comes from the intent; localId is filled from the response's local user the first
	 * time it is non-empty.
	 */
	private boolean isLocal;
	private String localId;

	/**
	 * Picks which of the five button rows in the header are visible. Example: a non-local user
	 * with no localId, friend 1 and a cached label equal to the literal below shows only the
	 * invite row. With friend 0 it shows only the not-available text.
	 */
	private void initChatBtn() {

		// a non-local user counts as installed once a local id is known
		boolean isInstall = isLocal ? isLocal
				: (localId != null && !"".equals(localId) ? true : false);
		// Only trust == 1 counts as trusted, while any non-zero friend value counts as a friend.
		boolean isTrust = mySns.trust == 1 ? true : false;
		boolean isFriends = mySns.friend == 0 ? false : true;
		notAvaliableText.setText(mySns.userName + " "
				+ mContext.getString(R.string.friend_not_local));

		if (isInstall) {
			inviteLayout.setVisibility(View.GONE);
			invitedLayout.setVisibility(View.GONE);

			notAvaliableLayout.setVisibility(View.GONE);
			if (isTrust) {
				trustLayout.setVisibility(View.GONE);
				removeLayout1.setVisibility(View.VISIBLE);
			} else {
				trustLayout.setVisibility(View.VISIBLE);
				removeLayout1.setVisibility(View.GONE);
			}
			
			chatLayout.setVisibility(View.VISIBLE);
		} else {
			trustLayout.setVisibility(View.GONE);
			removeLayout1.setVisibility(View.GONE);
			
			chatLayout.setVisibility(View.GONE);
			if (isFriends) {

				notAvaliableLayout.setVisibility(View.GONE);
				// The cached label decides the row: when it equals the fixed literal, the invite
				// button shows; any other value shows the invited row.
				String chatText = InviteCache.getInviteShowStr(mContext, mySns.userId);
				if ("邀请".equals(chatText)) {
					inviteLayout.setVisibility(View.VISIBLE);
					invitedLayout.setVisibility(View.GONE);
				} else {
					inviteLayout.setVisibility(View.GONE);
					invitedLayout.setVisibility(View.VISIBLE);
				}
			} else {
				inviteLayout.setVisibility(View.GONE);
				invitedLayout.setVisibility(View.GONE);

				notAvaliableLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private SnsUserModel account = null;
	/**
	 * The entry whose userId matches sns_uid, set by initPagerView; the click handlers, the title
	 * buttons and the back result all read it.
	 */
	private SnsUserModel mySns = null;

	/**
	 * Finds the viewed account in the response list and fills the header's picture, name,
	 * location, gender and platform icon from it.
	 */
	private void initPagerView(List<SnsUserModel> my_sns_list) {
		if (my_sns_list == null || my_sns_list.size() == 0) {
			return;
		}
		LogUtil.v(TAG, "sns_uid : " + sns_uid);
		for (SnsUserModel my_sns : my_sns_list) {
			LogUtil.v(TAG, "uid : " + my_sns.userId);
			if (sns_uid.equalsIgnoreCase(my_sns.userId)) {
				mySns = my_sns;
				break;
			}
		}

		LogUtil.v(TAG, "sns_uid : " + (mySns.self != 1));
		// Button rows are set up only when the entry is not the user's own account (self != 1);
		// for self they keep their inflated state.
		if (mySns.self != 1) {
			initChatBtn();
		}
		ImageView profileView = (ImageView) headerView
				.findViewById(R.id.friend_info_account_view_profile);
		TextView nameView = (TextView) headerView
				.findViewById(R.id.friend_info_account_view_name);
		TextView locationView = (TextView) headerView
				.findViewById(R.id.friend_info_account_view_location);
		ImageView sexView = (ImageView) headerView
				.findViewById(R.id.friend_info_account_view_sex);
		ImageView platform = (ImageView) headerView.findViewById(R.id.platform_icon);
		LogUtil.v(TAG, "mySns uid : " + mySns.userId);
		int platformType = FunctionUtil
				.translatePlatformStrTypeToIntType(mySns.platform);
		FunctionUtil.setPlatformImageBtm(platformType, platform);

		UserProfileModel profileModel = new UserProfileModel();
		profileModel.uid = mySns.userId;
		profileModel.url = mySns.profile;

		imageloader.displayPointHeadImage(profileModel, profileView);
		nameView.setText(mySns.userName);
		locationView.setText(mySns.address);

		if (mySns.gender) {
			sexView.setBackgroundResource(R.drawable.male);
		} else {
			sexView.setBackgroundResource(R.drawable.female);
		}
		LogUtil.v(TAG, "mySns.url : " + mySns.url);
		if (mySns.url != null && !mySns.url.equalsIgnoreCase("")) {
			mTitleView.showRight(false);
		}
	}

	/**
	 * The local mySns here hides the field. The matching entry is removed from the caller's list
	 * in place, and the rest become the accounts list. Example: 3 entries with one match leave 2
	 * rows; 1 entry leaves 0, and the social section is hidden.
	 */
	private void initPlatforms(List<SnsUserModel> my_sns_list) {

		if (my_sns_list == null || my_sns_list.size() == 0) {
			return;
		}
		SnsUserModel mySns = null;
		for (SnsUserModel my_sns : my_sns_list) {
			if (sns_uid.equalsIgnoreCase(my_sns.userId)) {
				mySns = my_sns;
				break;
			}
		}
		my_sns_list.remove(mySns);

		accountsListView = (ListView) findViewById(R.id.friend_info_accounts);
		accountsListView.setDivider(null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		accountsListView.addHeaderView(headerView);
		accountsAdapter = new FriendInfoAccountsAdapter(this);
		// The adapter gets the handler; a message with what 1001 makes the handler open
		// SecondDegreeFriendsActivity for the uid in its bundle.
		accountsAdapter.setHandler(handler);
		accountsAdapter.setAccounts_list(my_sns_list);
		accountsAdapter.setPageType(actionType);
		accountsListView.setAdapter(accountsAdapter);
		if (my_sns_list.size() == 0) {
			socialView.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the viewed user's friends in one row, cut down to as many cells as fit across the
	 * screen.
	 */
	private void initFriends(List<SnsUserModel> my_sns_list) {

		if (my_sns_list == null || my_sns_list.size() == 0) {
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int dp = DisplayUtil.dip2px(mContext, friendWidth);
		// Integer division rounds down. Example: with widthPixels 1080 and a 58 dp cell that
		// dip2px turns into 174 px, count is 6, so a 10-item list loses its last 4.
		int count = (dm.widthPixels / dp);

		LogUtil.v(TAG, "dm.widthPixels " + dm.widthPixels);
		LogUtil.v(TAG, "friendWidth px " + friendWidth);
		LogUtil.v(TAG, "friendWidth dp " + dp);
		LogUtil.v(TAG, "count " + count);
		LogUtil.v(TAG, "my_sns_list.size() " + my_sns_list.size());
		if (count < my_sns_list.size()) {
			int size = my_sns_list.size();
			// This removes from the end, so the first count items are kept. The caller's
			// list is changed in place.
			while (size > count) {
				my_sns_list.remove(size - 1);
				size--;
			}
		}

		friendViewGroup = (ViewGroup) headerView
				.findViewById(R.id.friend_info_friends_layout);
		friendViewGroup.setVisibility(View.VISIBLE);
		friendViewOpBtn = (Button) headerView
				.findViewById(R.id.friend_info_friends_op);
		friendViewOpBtn.setOnClickListener(this);
		friendList = (HorizontalListAdjustToListView) headerView
				.findViewById(R.id.friend_info_friends);
		mFriendAdapter = new FriendInfoFriendsAdapter(this, my_sns_list);
		friendList.setAdapter(mFriendAdapter);

	}

	private WebDialog dialog = null;

	@Override
	public void onClick(View v) {

		LogUtil.v(TAG, "onClick");
		// A click goes on only when getEnable returns true for the view's hash code.
		if(!getEnable(v.hashCode())){
			return;
		}
		switch (v.getId()) {
		case R.id.info_op_add_trust:
			// Adding trust first sends the save request for this user, then the trust request; the
			// two are separate tasks and their replies are handled separately in consume.
			saveChatUsers();
			requestTrust(true);
			break;
		case R.id.info_op_remove_trust:
			requestTrust(false);
			break;
		case R.id.info_op_go_chat:
			// Chat also saves the user first; consume opens ChatsActivity once the create-chat
			// response carries a session id.
			saveChatUsers();
			requestCreatePoint(mySns);
			break;
		case R.id.info_op_invite:
			sendRequest();
			break;
		case R.id.friend_info_friends_op:
			Intent i = new Intent(mContext, SecondDegreeFriendsActivity.class);
			LogUtil.v(TAG, "snsUserOpModels size " + snsUserOpModels.size());
			// Passes the full copy made in consume, which still includes the viewed user.
			i.putExtra("param_sns_user_models", snsUserOpModels);
			i.putExtra("param_uid", sns_uid);
			startActivity(i);
			break;
		case R.id.info_goLeft:
			setMpagerItem(true);
			break;
		case R.id.info_goRight:
			setMpagerItem(false);
			break;
		}
	}

	private void sendSessionBroadcast(){
		Intent intent = new Intent();
		intent.setAction("broadcast_action_chat");
		getApplicationContext().sendBroadcast(intent);
	}
	
	/**
	 * Works out the platform from the uid alone. Type 6 opens FacebookRequestActivity and every
	 * other type opens InviteDialogActivity; both use request code 0, and onActivityResult
	 * refreshes the buttons.
	 */
	private void sendRequest() {
		final int platformType = FunctionUtil
				.translatePlatformStrTypeToIntType(FunctionUtil
						.resolveIdToPlatformType(sns_uid));
		switch (platformType) {
		case 6:
			Intent i = new Intent(mContext, FacebookRequestActivity.class);
			i.putExtra("account", mySns);
			startActivityForResult(i, 0);
			break;
		default:
			Intent in = new Intent(mContext, InviteDialogActivity.class);
			in.putExtra("account", mySns);
			startActivityForResult(in, 0);
			break;
		}
	}

	/**
	 * Builds a Facebook requests dialog on the active session. A null error with no "request"
	 * value in the result is reported as cancelled, the same as an explicit cancel exception.
	 */
	private void showRequests(Bundle params) {
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this,
				Session.getActiveSession(), params)).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null) {
							if (error instanceof FacebookOperationCanceledException) {
								Toast.makeText(
										mContext.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										mContext.getApplicationContext(),
										"Network Error", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							final String requestId = values.getString("request");
							if (requestId != null) {
								Toast.makeText(
										mContext.getApplicationContext(),
										"Request sent", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										mContext.getApplicationContext(),
										"Request cancelled", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}

				}).build();
		requestsDialog.show();
	}

	private void showDialogWithoutNotificationBar(final String action,
			Bundle params, Session session) {
		// The dialog field is cleared in the completion callback, so it refers to a dialog only
		// while one is open.
		dialog = (new WebDialog.Builder(mContext, session, action, params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error != null && !(error instanceof FacebookOperationCanceledException)) {
							LogUtil.v(TAG, "error");
						}
						dialog = null;
					}

				}).build();
		// Hide the top frame
		Window dialog_window = dialog.getWindow();
		// The fullscreen flag is set on the dialog's window before show, so the status bar is
		// hidden while it is displayed.
		dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code. RESULT_OK re-runs initChatBtn,
		// which reads the InviteCache label again so the invite row can turn into the invited row.
		switch (resultCode) {
		case Activity.RESULT_OK:
			initChatBtn();
			break;
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity;
	 * only what 1001 does anything.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			LogUtil.v(TAG, "handle msg.what : " + msg.what);

			msg.getData();
			switch (msg.what) {
			case 1001:
				Intent i = new Intent(mContext,
						SecondDegreeFriendsActivity.class);
				i.putExtra("param_sns_user_models", snsUserOpModels);
				// The uid comes from the message bundle, not sns_uid, so the second-degree screen
				// opens for whichever account sent the message.
				i.putExtra("param_uid", msg.getData().getString("uid"));
				startActivity(i);
				break;
			}
		}
	};

	/**
	 * Called once from setupView and again from the error view's retry; each call reuses the same
	 * holder and its mark.
	 */
	private void requestPersonInfo() {
		LogUtil.e(TAG, "requestPersonInfo");
		PersonInfoTaskRequestHolder model = new PersonInfoTaskRequestHolder();
		model.setTaskHolder(personInfoTaskHolder);
		model.uid = sns_uid;
		model.actionType = actionType;
		ConnectedServiceManager.send(this, personInfoTaskHolder, model,
				PersonInfoTaskHolder.class);
	}

	/**
	 * Replaces the save holder and sends a one-item list holding mySns; the class argument is
	 * null, unlike the other sends.
	 */
	private void saveChatUsers() {
		LogUtil.v(TAG, "execute saveChatUsers");
		if (saveUsersHolder != null) {
			ClientTaskManager.unregister(this, saveUsersHolder);
		}
		saveUsersHolder = new SaveSnsUsersTaskHolder();
		saveUsersHolder.buildMark();
		if (ClientTaskManager.register(this, saveUsersHolder)) {
			LogUtil.e(TAG, "db saveUsersHolder task register success");
		}
		SaveSnsUsersRequestHolder saveUsersRequest = new SaveSnsUsersRequestHolder();
		ArrayList<SnsUserModel> snsUsers = new ArrayList<SnsUserModel>();
		snsUsers.add(mySns);
		saveUsersRequest.users = snsUsers;
		ConnectedServiceManager.send(this, saveUsersHolder, saveUsersRequest,
				null);
	}

	/**
	 * The mark is sns_uid alone, with no timestamp, unlike the person-info mark.
	 */
	private void requestCreatePoint(SnsUserModel user) {
		LogUtil.e(TAG, "requestCreatePoint");
		if (mCreateChatUITaskHolder != null) {
			ClientTaskManager.unregister(this, mCreateChatUITaskHolder);
		}
		mCreateChatUITaskHolder = new CreateChatUITaskHolder();
		mCreateChatUITaskHolder.setSingleTask(true);
		mCreateChatUITaskHolder.setMark(sns_uid);
		mCreateChatUITaskHolder.buildMark();
		if (ClientTaskManager.register(this, mCreateChatUITaskHolder)) {
			LogUtil.e(TAG, "db query mCreateChatUITaskHolder task register success");
		}

		CreateChatUIRequestHolder requestHolder = new CreateChatUIRequestHolder();
		CreateChatUIHelpModel member = new CreateChatUIHelpModel();
		member.firstFriend = sns_uid;
		requestHolder.addMember(member);
		requestHolder.setTaskHolder(mCreateChatUITaskHolder);
		ConnectedServiceManager.send(this, mCreateChatUITaskHolder,
				requestHolder, CreateChatUITaskHolder.class);
	}

	/**
	 * Routes each response by which holder it belongs to. The person-info holder may deliver
	 * several responses with different states, and each state updates a different part of the
	 * screen.
	 */
	@Override
	public void consume(ResponseHoldable holder) {
		LogUtil.v(TAG, "consume");
		if (holder.mTaskHolder.equals(personInfoTaskHolder)) {
			if (holder instanceof PersonInfoResponseHolder) {
				PersonInfoResponseHolder mModel = (PersonInfoResponseHolder) holder;
				LogUtil.v(TAG,
						"consume PersonInfoResponseHolder callback state : "
								+ Integer.toHexString(mModel.responseState));

				// Overwritten on every person-info response, including those whose state only
				// logs.
				localUser = mModel.localUser;

				if (mModel.responseState == 0x9001) {
					snsUserModels = mModel.mySnsUsers;
					// The copy is made before initPlatforms removes the viewed entry from
					// mySnsUsers.
					snsUserOpModels = new ArrayList<SnsUserModel>();
					for(SnsUserModel user : snsUserModels){
						snsUserOpModels.add(user);
					}
					// localId is taken from the local user only while it is still empty, so the
					// first non-empty value is kept.
					if ((localId == null || "".equals(localId)) && localUser != null) {
						localId = localUser.localId;
					}
					// initPagerView must run first: initPlatforms removes the matching entry from
					// this same list, so the reverse order would leave initPagerView without a
					// match.
					initPagerView(mModel.mySnsUsers);
					initPlatforms(mModel.mySnsUsers);
					loadingView.hideLoading();
				} else if (mModel.responseState == 0x9015) {
					LogUtil.v(TAG, "type : " + mModel.type);
				} else if (mModel.responseState == 0x9013) {
					if ((localId == null || "".equals(localId)) && localUser != null) {
						localId = localUser.localId;
					}
				} else if (mModel.responseState == 0x9011) {
					loadingView.hideLoading();
					if ((localId == null || "".equals(localId)) && localUser != null) {
						localId = localUser.localId;
					}
					snsUserModels = mModel.mySnsUsers;
					snsUserOpModels = new ArrayList<SnsUserModel>();
					for(SnsUserModel user : snsUserModels){
						snsUserOpModels.add(user);
					}
					initPagerView(mModel.mySnsUsers);
					initPlatforms(mModel.mySnsUsers);
				} else if (mModel.responseState == 0x9014) {
					if (mModel.friendSnsUsers != null) {
						LogUtil.v(TAG,
								"consume PersonInfoResponseHolder friends size : "
										+ mModel.friendSnsUsers.size());
						initFriends(mModel.friendSnsUsers);
					}
				} else {
					loadingView.hideLoading();
					loadingView.showError();
				}
			} else {
				handler.sendEmptyMessage(GET_INFO_ERROR);
			}
		} else {
			// A save response only releases its holder; its content is not used.
			if (holder instanceof SaveSnsUsersResponseHolder) {
				LogUtil.v(TAG, "respsonse saveSecondUsers");
				ClientTaskManager.unregister(this, saveUsersHolder);
			}
		}
		// This check runs after the branch above for every response; before any chat request the
		// holder is null and the equals test fails.
		if (holder.mTaskHolder.equals(mCreateChatUITaskHolder)) {
			if (holder instanceof CreateChatUIResponseHolder) {
				ClientTaskManager.unregister(this, mCreateChatUITaskHolder);
				CreateChatUIResponseHolder mModel = (CreateChatUIResponseHolder) holder;
				LogUtil.v(TAG, "consume CreateChatUIResponseHolder callback state : " + mModel.toString());

				Intent intent = new Intent(mContext, ChatsActivity.class);
				intent.putExtra("session_id", mModel.sessionId);
				mContext.startActivity(intent);
			}
		} else if(holder instanceof TrustOpResponseHolder){
			ClientTaskManager.unregister(this, trustHolder);
			TrustOpResponseHolder trustResponse = (TrustOpResponseHolder)holder;
			if(trustResponse.responseState == 0x9001){
				if(infoDialog.isShowing()){
					if (trustResponse.type == 0) {
						mySns.trust = 1;
						infoDialog.updateContent(getString(R.string.first_friends_add_tip_sucess));
					} else {
						mySns.trust = 0;
						infoDialog.updateContent(getString(R.string.first_friends_remove_tip_sucess));
					}
					// After 1000 ms the dialog is cancelled on the UI thread, so the success text
					// stays visible for about a second.
					handler.postDelayed(new Runnable(){
								@Override
						public void run() {
							((Activity)mContext).runOnUiThread(new Runnable(){
								@Override
								public void run() {
									infoDialog.cancel();
								}});
						}}, 1000);
				}
				initChatBtn();
				LogUtil.v(TAG, new StringBuilder(String.valueOf(trustResponse.otherIds.size())).toString());
				// Two broadcasts tell other screens that the trust list changed.
				Intent intent = new Intent();
				intent.setAction("broadcast_address_change");
				mContext.sendBroadcast(intent);
				Intent intent1 = new Intent();
				intent1.setAction("broadcast_choose_change");
				mContext.sendBroadcast(intent1);
			}
		}
	}

	/**
	 * The right button opens the account's web page. The left button returns RESULT_OK with the
	 * trust flag and user id when a profile was loaded, so the caller can update its row.
	 */
	TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {

		@Override
		public void onRightButtonClicked(View view) {
			Intent i = new Intent(mContext, WebActivity.class);
			i.putExtra(WebActivity.PARAMS_NAME, mySns.userName);
			i.putExtra(WebActivity.PARAMS_URL, mySns.url);
			startActivity(i);
		}

		@Override
		public void onLeftButtonClicked(View view) {
			Intent intent = new Intent();
			if (mySns != null) {
				intent.putExtra("is_trust", mySns.trust);
				intent.putExtra("user_id", mySns.userId);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		@Override
		public void onInitialized(TitleView view) {

		}
	};

	/**
	 * Retry puts the loading state back and sends the person-info request again on the same
	 * holder.
	 */
	LoadingPageView.LoadingViewListener loadingViewListener = new LoadingPageView.LoadingViewListener() {
		@Override
		public void onErrorClicked(View view) {
			loadingView.showLoading();
			loadingView.hideError();
			requestPersonInfo();
		}

		@Override
		public void onInitialized(LoadingPageView view) {

		}

		@Override
		public void onAddContactsClick(View view) {

		}
	};
}
