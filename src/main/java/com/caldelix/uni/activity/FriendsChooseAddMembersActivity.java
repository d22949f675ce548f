/*
 * Lets the user pick contacts to add to an existing chat session, then either turns a one-to-one
 * chat into a new group or adds members to an existing group. onCreate calls setupView, which
 * builds the views and starts TaskGetSession; that thread loads the old session and its current
 * members so the chooser can tell who is already in it. The handler reacts to numbered messages:
 * it opens or closes the second-degree view, toggles picked accounts and, after a save, leaves the
 * screen. The confirm button starts TaskCreateSession, which calls the server, writes the new or
 * updated session to the local database and posts 1006. The fields oldSession, newSession, members
 * and mNativeDBHelper are shared between the UI thread and these two worker threads.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.devsmart.android.ui.HorizontalListView;
import com.caldelix.uni.R;
import com.caldelix.uni.adapter.AccountsChoosedAdapter;
import com.caldelix.uni.cache.NativeDBHelper;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMyAccountModel;
import com.caldelix.uni.model.ISSSessionModel;
import com.caldelix.uni.object.ObjectAddGroupMembersResult;
import com.caldelix.uni.object.ObjectCreateGroupResult;
import com.caldelix.uni.ui.FriendsChooseFirstDegreeView;
import com.caldelix.uni.ui.FriendsChooseSecondDegreeView;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the base activity's hooks: membership checks, focused-account getters and setters, and
 * loading-view control.
 */
public class FriendsChooseAddMembersActivity extends FriendsChooseBaseActivity implements View.OnClickListener {

	private final String TAG = "FriendsChooseActivity";
	private final int HANDLER_REFRESH_VIEW = 1;
	
	private FriendsChooseFirstDegreeView mFriendsChooseFirstDegreeView;
	private FriendsChooseSecondDegreeView mFriendsChooseSecondDegreeView;
	/**
	 * The same fill-parent layout params are given to both the first-degree and second-degree
	 * views that are stacked in framelayout.
	 */
	private FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	private FrameLayout framelayout; 
	private Button backBtn; 
	private Button confirmBtn;
	private HorizontalListView accountsChoosedListView;
	private AccountsChoosedAdapter mAccountsChoosedAdapter;
	
	private Context	mContext;
	/**
	 * volatile because TaskGetSession assigns it on a worker thread while containUid and
	 * isChooseAble read it on the UI thread; it stays null until that thread finishes.
	 */
	private volatile List<ISSAccountModel> members;
	/**
	 * Filled inside TaskCreateSession just before InsertGroupExtraSession, which iterates over it.
	 */
	private List<ISSMyAccountModel> myAccounts = null;
	private ISSMyAccountModel myDefaultAccount = null;
	private ISSSessionModel oldSession;
	private ISSSessionModel newSession;
	private NativeDBHelper mNativeDBHelper;
	/**
	 * Id of the session being extended, taken from the "session_id" intent extra in setupView.
	 */
	private String sessionId;
	/**
	 * Set through setFocusParentAccount and read by message 1004 as the router of the picked
	 * account.
	 */
	private ISSAccountModel focusParentAccount = null;
	/**
	 * Set through setFocusSonAccount and read by messages 1003 and 1004; it is nulled only after
	 * an add.
	 */
	private ISSAccountModel focusSonAccount = null;
	
	private LoadingView loading;

	/**
	 * Returns true if uid is already picked or already in the session, ignoring case. The picked
	 * list is scanned only up to size()-1, so its final entry is never compared; TaskCreateSession
	 * uses the same bound.
	 */
	@Override
	public boolean containUid(String uid){
		List<ISSAccountModel> accounts = mAccountsChoosedAdapter.getAccountsChoosedList();
		if(accounts != null){
			for(int ix = 0; ix < (accounts.size() - 1); ++ix){
				if(accounts.get(ix).getSvrId().equalsIgnoreCase(uid)){
					return true;
				}
			}
		}
		if(members != null){
			for(int iy = 0; iy < members.size(); ++iy){
				if(members.get(iy).getSvrId().equalsIgnoreCase(uid)){
					return true;
				}
			}
		}
		return false;
	}
	@Override
	public boolean isChooseAble(String uid){
		if(members != null){
			for(int iy = 0; iy < members.size(); ++iy){
				if(members.get(iy).getSvrId().equalsIgnoreCase(uid)){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds the group session for a one-to-one chat that is being converted. Members are the old
	 * "me", the old members and the new accounts, joined by commas. The server id is the MD5 of
	 * chatId + "+" + me, so session "g1" for "u1" hashes "g1+u1". This gives each own account its
	 * own row for the same chat.
	 */
	private ISSSessionModel createGroupDefaultSessionByOldPoint(String session_id, 
		List<ISSAccountModel> accounts){ 
		ISSSessionModel session = new ISSSessionModel();
		session.setChatId(session_id);
		session.setStick(0);
		session.setCreateTime(System.currentTimeMillis());
		session.setLastMessageSentDate(System.currentTimeMillis());
		session.setLastMessageText(mContext.getString(R.string.friend_choose));
		session.setUnreadMessagesCount(0);
		session.setMe(myDefaultAccount.getSvrId());
		session.setOwner(myDefaultAccount.getSvrId());
		session.setMembers(oldSession.getMe() + "," + oldSession.getMembers() + "," + FunctionUtil.createMembersByAccounts(accounts, true));
		session.setType(1);
		session.setSvrId(FunctionUtil.MD5((session.getChatId() + "+" + session.getMe())));

		// Profiles are stored as a JSON array of {"profile": url} objects, one for each passed
		// account, in list order.
		JSONArray profiles = new JSONArray();
		for(int ix = 0; ix < accounts.size(); ++ix){
			ISSAccountModel account = accounts.get(ix);
			JSONObject profile = new JSONObject();
			try {
				profile.put("profile", account.getProfileUrl());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			profiles.put(profile);
		}
		session.setProfile(profiles.toString());
		return session;
	}

	/**
	 * Copies the old group's chat id, times, text, owner and name, and appends the new accounts to
	 * its member string. The server id is recomputed with the same chatId + "+" + me hash.
	 */
	private ISSSessionModel createGroupDefaultSessionByOldGroup(
			List<ISSAccountModel> accounts){
		ISSSessionModel session = new ISSSessionModel();
		session.setChatId(oldSession.getChatId());
		session.setStick(0);
		session.setCreateTime(oldSession.getCreateTime());
		session.setLastMessageSentDate(oldSession.getLastMessageSentDate());
		session.setLastMessageText(oldSession.getLastMessageText());
		session.setUnreadMessagesCount(0);
		session.setMe(oldSession.getMe());
		session.setOwner(oldSession.getOwner());
		session.setType(1);
		session.setMembers(oldSession.getMembers() + "," + FunctionUtil.createMembersByAccounts(accounts, true));
		session.setSvrId(FunctionUtil
				.MD5((session.getChatId() + "+" + session.getMe())));
		for (int ix = 0; ix < accounts.size(); ++ix) {
			ISSAccountModel account = accounts.get(ix);
			session.addProfiles(account.getProfileUrl());
		}
		session.setName(oldSession.getName());
		return session;
	}

	@Override
	public ISSAccountModel getFocusParentAccount() {
		return focusParentAccount;
	}

	@Override
	public ISSAccountModel getFocusSonAccount() {
		return focusSonAccount;
	}

	/**
	 * Seeds the picked list with one empty account, which is why updateConfirmBtn subtracts one
	 * from the count. Tapping an item removes it by its item id and refreshes the confirm label.
	 */
	private void initAccountsChoosedList(){
		accountsChoosedListView = (HorizontalListView) findViewById(R.id.friend_choose_accounts_choosed_list);
		mAccountsChoosedAdapter = new AccountsChoosedAdapter(this);
		accountsChoosedListView.setAdapter(mAccountsChoosedAdapter);
		ISSAccountModel account = new ISSAccountModel();
		mAccountsChoosedAdapter.addAccountsChoosedItem(account);
		mAccountsChoosedAdapter.notifyDataSetChanged();
		accountsChoosedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				LogUtil.v(TAG,"location : " + arg3);
				mAccountsChoosedAdapter.deleteAccountsChoosedItem(arg3);
				mAccountsChoosedAdapter.notifyDataSetChanged();
				
				updateConfirmBtn();				
			}
		});
	}
	
	private void initFriendsChooseFirstDegree(){
		mFriendsChooseFirstDegreeView.setupView();
	}
	
	/**
	 * Only the first-degree view is handed the handler; it fills the whole container.
	 */
	private void initViewGroup(){
		mFriendsChooseFirstDegreeView = new FriendsChooseFirstDegreeView(this);
		mFriendsChooseFirstDegreeView.setHandler(handler);
		mFriendsChooseFirstDegreeView.setLayoutParams(params);
		framelayout.addView(mFriendsChooseFirstDegreeView);
	}

	/**
	 * For each own account, other than the default one, that appears in the new member string,
	 * writes an extra copy of newSession whose me and server id belong to that account. This
	 * mutates newSession in place, so callers rebuild it afterwards. It needs myAccounts and
	 * myDefaultAccount to be loaded.
	 */
	private void InsertGroupExtraSession(){
		if(newSession != null){
			String members = newSession.getMembers();
			for(int ix = 0; ix < myAccounts.size(); ++ix){
				ISSMyAccountModel myAccount = myAccounts.get(ix);
				LogUtil.v(TAG, "members : " + members);
				// Both sides are wrapped in commas so indexOf matches whole ids in the comma-joined
				// member string.
				if(("," + members + ",").indexOf("," + myAccount.getSvrId() + ",") >= 0){
					if(!myAccount.getSvrId().equalsIgnoreCase(myDefaultAccount.getSvrId())){
						newSession.setMe(myAccount.getSvrId());
						newSession.setMembers(members);
						newSession.setSvrId(FunctionUtil
								.MD5((newSession.getChatId() + "+" + newSession.getMe())));
						mNativeDBHelper.insertISSSession(newSession);
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_choose_confirm:
			loading.setTextViewTxt(mContext.getString(R.string.friend_choose));
			loading.showView();
			new TaskCreateSession().start();
			break;
		case R.id.cancle_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_choose);
		
		setupView();
	}
	
	private void sendSessionBroadcast() {
		Intent intent = new Intent();
		intent.setAction("broadcast_action_chat");
		getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void setFocusParentAccount(ISSAccountModel focusParentAccount) {
		this.focusParentAccount = focusParentAccount;
	}

	@Override
	public void setFocusSonAccount(ISSAccountModel focusSonAccount) {
		this.focusSonAccount = focusSonAccount;
	}

	
	/**
	 * Order matters: views must exist before TaskGetSession starts, and the default account is
	 * read before any session is built. The helper is cleared after that read, and each worker
	 * thread fetches it again itself.
	 */
	public void setupView(){		
		sessionId = getIntent().getStringExtra("session_id");
		mNativeDBHelper = NativeDBHelper.GetInstance(
				getApplicationContext(), "iss.db");
		LogUtil.v(TAG, "setupView default platform type : " + UserKeeper.readDefaultPlatformType(this));
		myDefaultAccount = mNativeDBHelper.getISSMyAccountByPlatformType(
				UserKeeper.readDefaultPlatformType(this));
		mNativeDBHelper = null;

		mContext = this;
		
		RelativeLayout loadingContent = (RelativeLayout)findViewById(R.id.loadingContent);
		loading = new LoadingView(mContext, loadingContent);
		
		// the chooser layout's cancel button and list container (nothing assigned them)
		backBtn = (Button) findViewById(R.id.cancle_btn);
		framelayout = (FrameLayout) findViewById(R.id.main_address_container);
		backBtn.setOnClickListener(this);
		
		confirmBtn = (Button) findViewById(R.id.friend_choose_confirm);
		confirmBtn.setOnClickListener(this);
		// Stays hidden until updateConfirmBtn sees at least one real pick.
		confirmBtn.setVisibility(View.INVISIBLE);
		initAccountsChoosedList();
		initViewGroup();
		initFriendsChooseFirstDegree();
		new TaskGetSession().start();
	}


	
	/**
	 * A count above one means at least one real pick besides the seed entry; with a count of 3 the
	 * label shows "(2)".
	 */
	private void updateConfirmBtn(){
		if(mAccountsChoosedAdapter.getCount() > 1){
			confirmBtn.setVisibility(View.VISIBLE);
			confirmBtn.setText(mContext.getString(R.string.friend_choose_confirm_str) + "(" + (mAccountsChoosedAdapter.getCount() - 1) + ")");
		}else{
			confirmBtn.setVisibility(View.INVISIBLE);
			confirmBtn.setText(mContext.getString(R.string.friend_choose_confirm_str));
		}
	}
	
	/**
	 * Runs on the UI thread: it receives navigation and selection codes and the 1006 sent by
	 * TaskCreateSession after a save.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch(msg.what){
			// Slides the second-degree view out and removes it only when the animation ends, so
			// the animation can still play on it.
			case 1001:
				Animation anim = AnimationUtils.loadAnimation(FriendsChooseAddMembersActivity.this, R.anim.second_friend_choose_out_anim);
				anim.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation animation) {
						framelayout.removeView(mFriendsChooseSecondDegreeView);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				mFriendsChooseSecondDegreeView.startAnimation(anim);
				updateConfirmBtn();
				break;
			// Builds a fresh second-degree view over the first one for the focused parent account
			// and slides it in; it assumes focusParentAccount was set beforehand.
			case 1002:
				LogUtil.v(TAG, "focusParentAccount.getSvrId() : " + focusParentAccount.getSvrId());
				mFriendsChooseSecondDegreeView = new FriendsChooseSecondDegreeView(mContext);
				//do not touch the view
				mFriendsChooseSecondDegreeView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});
				mFriendsChooseSecondDegreeView.setLayoutParams(params);				
				framelayout.addView(mFriendsChooseSecondDegreeView);
				mFriendsChooseSecondDegreeView.setupView();
				Animation second_anim = AnimationUtils.loadAnimation(FriendsChooseAddMembersActivity.this, R.anim.second_friend_choose_in_anim);
				second_anim.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation animation) {
						mFriendsChooseSecondDegreeView.postDelayed(new Runnable(){
							@Override
							public void run() {
							}
						}, 200);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				mFriendsChooseSecondDegreeView.startAnimation(second_anim);
				updateConfirmBtn();
				break;
			// Toggles the focused account: removes it if already picked or already a member,
			// otherwise appends it.
			case 1003:
				if(containUid(focusSonAccount.getSvrId())){
					mAccountsChoosedAdapter.deleteAccountsChoosedItemByUid(focusSonAccount.getSvrId());
				}else{
					mAccountsChoosedAdapter.addAccountsChoosedItem(focusSonAccount);
					focusSonAccount = null;
				}
				mAccountsChoosedAdapter.notifyDataSetChanged();
				updateConfirmBtn();
				break;
			// Same toggle as 1003, but a newly added account also records its parent as its
			// router.
			case 1004:
				if(containUid(focusSonAccount.getSvrId())){
					mAccountsChoosedAdapter.deleteAccountsChoosedItemByUid(focusSonAccount.getSvrId());
				}else{
					focusSonAccount.setRouter(focusParentAccount);
					mAccountsChoosedAdapter.addAccountsChoosedItem(focusSonAccount);
					focusSonAccount = null;
				}
				mAccountsChoosedAdapter.notifyDataSetChanged();
				updateConfirmBtn();
				break;
			// Type 0 (one-to-one) opens the new group chat and clears activities above it; type 1
			// (group) returns RESULT_OK to the caller. The screen closes in both cases.
			case 1006:
				switch(oldSession.getType()){
				case 0:
					Intent intent = new Intent(mContext, ChatsActivity.class);
					intent.putExtra("session_name", newSession.getName());
					intent.putExtra("session_id", newSession.getSvrId());
					intent.putExtra("chat_id", newSession.getChatId());
					intent.putExtra("me", newSession.getMe());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					finish();
					break;
				case 1:
					Intent intents = new Intent();
					setResult(Activity.RESULT_OK, intents);
					break;
				default:
					break;
				}

				finish();
				break;
			}
		}
	};
	
	/**
	 * Target of TaskGetSession's completion message, sent once members has been assigned.
	 */
	private Handler otherHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			LogUtil.v(TAG, "handle msg.what : " + msg.what);
			switch(msg.what){
			case HANDLER_REFRESH_VIEW:

				break;
			}
		}
	};
	@Override
	public void hideLoadingView() {
		loading.hideView();
	}
	@Override
	public void showLoadingView() {
		loading.showView();
		
	}
	@Override
	public void setErrorText(String content) {
		loading.erroStates(content);
	}
	@Override
	public void setTextViewTxt(String text) {
		loading.setTextViewTxt(text);
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//task get session info
	class TaskGetSession extends Thread{
		@Override
		public void run() {
			mNativeDBHelper = NativeDBHelper.GetInstance(mContext.getApplicationContext(), "iss.db");
			oldSession = mNativeDBHelper.getISSSessionById(sessionId);
			ISSAccountModel me = mNativeDBHelper.getISSAccountByMeUid(oldSession.getMe());
			List<ISSAccountModel> loaded = mNativeDBHelper.getISSAccountByListUid(oldSession.getMembers());
			// "me" is put at index 0, and the list is published to members only once it is
			// complete.
			loaded.add(0, me);
			members = loaded;

			otherHandler.sendEmptyMessage(1);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//task create session
	class TaskCreateSession extends Thread{
		@Override
		public void run() {
			List<ISSAccountModel> accountsChoosedList = mAccountsChoosedAdapter.getAccountsChoosedList();
			try{
				List<ISSAccountModel> accounts = accountsChoosedList;
				
				switch(accounts.size()){
				case 0:
				case 1:
					break;
				default:
					switch(oldSession.getType()){
					case 0:
						ObjectCreateGroupResult oCreateGroup = JsonAnalysis
							.createGroup(mContext, accounts);
						if(oCreateGroup.getStatus() == 200){
							mNativeDBHelper = NativeDBHelper.GetInstance(
									getApplicationContext(), "iss.db");
							
							newSession = createGroupDefaultSessionByOldPoint(
									oCreateGroup.getSessionId(),
									accounts);
							// The session row for the default account goes in first;
							// InsertGroupExtraSession then adds rows for the other own accounts.
							mNativeDBHelper.insertISSSession(newSession);
							List<ISSAccountModel> focusAccounts = new ArrayList<ISSAccountModel>();
							String membersStr = "";
							//contain default
							for (int ix = 0; ix < (accounts.size() - 1); ++ix) {
								focusAccounts.add(accounts.get(ix));
								if (ix == 0) {
									membersStr += accounts.get(ix).getName();
								} else {
									membersStr += ", " + accounts.get(ix).getName();
								}
							}
							FunctionUtil.insertSystemMsgToMySession(mContext
									.getApplicationContext(), newSession,
									UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION,
									null, membersStr, null, null);
							
							mNativeDBHelper.addISSAccount(focusAccounts);
							
							mNativeDBHelper.insertISSAccountWithMyAccount(myDefaultAccount);
							myAccounts = mNativeDBHelper.getAllISSMyAccount();
							InsertGroupExtraSession();

							mNativeDBHelper = null;

							// Rebuilt because InsertGroupExtraSession overwrote me and the server
							// id; 1006 needs the default account's values.
							newSession = createGroupDefaultSessionByOldPoint(
									oCreateGroup.getSessionId(),
									accounts);
							handler.sendEmptyMessage(1006);
							sendSessionBroadcast();
							return;
						}
						break;
					// For an existing group, the server adds members to the old chat id, and the
					// local row is updated instead of inserted.
					case 1:
						ObjectAddGroupMembersResult oAddGroupMembers = JsonAnalysis
								.addGroupMembers(mContext, oldSession.getChatId(),
											accounts, oldSession.getMe());
						if(oAddGroupMembers.getStatus() == 200){
							mNativeDBHelper = NativeDBHelper.GetInstance(
									getApplicationContext(), "iss.db");
							newSession = createGroupDefaultSessionByOldGroup(
								accounts);
							// Keeps the group's stored profile string instead of the one built
							// from the picked accounts.
							if(oldSession.getProfile() != null){
								newSession.setProfile(oldSession.getProfile());
							}
							mNativeDBHelper.updatePurelyISSSession(newSession);
							List<ISSAccountModel> focusAccounts = new ArrayList<ISSAccountModel>();
							String membersStr = "";
							//contain default
							for (int ix = 0; ix < (accounts.size() - 1); ++ix) {
								focusAccounts.add(accounts.get(ix));
								if (ix == 0) {
									membersStr += accounts.get(ix).getName();
								} else {
									membersStr += ", " + accounts.get(ix).getName();
								}
							}
							FunctionUtil.insertSystemMsgToMySession(mContext
									.getApplicationContext(), newSession,
									UtilsConstants.MSG_TYPE_SYSTEM_MESSAGE_CREATE_SESSION,
									null, membersStr, null, null);
							
							mNativeDBHelper.addISSAccount(focusAccounts);
							
							mNativeDBHelper.insertISSAccountWithMyAccount(myDefaultAccount);
							myAccounts = mNativeDBHelper.getAllISSMyAccount();
							InsertGroupExtraSession();

							mNativeDBHelper = null;
							
							// Rebuilt for the same reason as the one-to-one branch:
							// InsertGroupExtraSession changed newSession's me and server id.
							newSession = createGroupDefaultSessionByOldGroup(
									accounts);
							handler.sendEmptyMessage(1006);
							sendSessionBroadcast();
							return;
						}
						break;
					default:
						break;
					}
					break;
				}
	
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached only when no save completed; the loading view must be hidden on the UI
			// thread.
			handler.post(new Runnable(){
				@Override
				public void run() {
					hideLoadingView();
				}
			});
		}
	}
}
