/*
 * Runs the main screen: a title bar, a sliding side menu and a bottom bar that switch one content
 * container among seven fragments, keyed by the indices 0 to 6 held in currentMainContainer. On
 * create it loads the account list from an intent extra or a content provider, requests init if an
 * account lacks init bits, registers one unbind task per account, and shows index 0. Task
 * responses arrive through consumeSync: init progress, unbinds that shrink the account list and
 * rebuild views, and UI tag changes that toggle badges. Application events from
 * ConnectedApplication set the title bar's info state, most of them posted through the handler to
 * the main thread.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ApplicationListener;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindTaskHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagResponseHolder;
import com.caldelix.uni.client.task.changeUITag.ChangeUITagTaskHolder;
import com.caldelix.uni.client.task.init.InitTaskHolder;
import com.caldelix.uni.client.task.init.InitTaskRequestHolder;
import com.caldelix.uni.client.task.init.InitTaskResponseHolder;
import com.caldelix.uni.client.task.logout.LogoutTaskHolder;
import com.caldelix.uni.client.task.logout.LogoutTaskRequestHolder;
import com.caldelix.uni.fragment.AboutFlagment;
import com.caldelix.uni.fragment.FeedBackFlagment;
import com.caldelix.uni.fragment.GuideFragment;
import com.caldelix.uni.fragment.LanguageFlagment;
import com.caldelix.uni.fragment.MainAddressFlagment;
import com.caldelix.uni.fragment.MainAiteFlagment;
import com.caldelix.uni.fragment.MainMeFlagment;
import com.caldelix.uni.fragment.MainMessageFlagment;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.CustomAllDialog;
import com.caldelix.uni.ui.MainBottomContainer;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.ui.UpdateDialog;
import com.caldelix.uni.ui.sliding.SlidingMenuView;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UITagKeeper;
import com.caldelix.uni.utils.UtilsConstants;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;
import com.prinolix.utils.network.NetworkModel;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends FatherFragmentConsumeActivity implements MainBottomContainer.MainBottomListener,ApplicationListener {
	/**
	 * When present and true in a new intent, onNewIntent starts LaunchActivity and finishes; the
	 * language screen's save sets it on a relaunch of this activity.
	 */
	public static final String FLAG_RESTART="flag_restart";
	private final String TAG="MainActivity";
	/**
	 * Extra read in onActivityResult from the returned intent, false when the intent is null.
	 */
	public static final String IS_CHAT="is_chat";
	/**
	 * onNewIntent passes this extra's boolean to exit, where true also ends the process after
	 * opening the login screen.
	 */
	public static final String FLAG_FORCE_CLOSE = "flag_force_close";
	/**
	 * Launch extra; when true, onCreate adds a GuideFragment over the main guide container.
	 */
	public  static final String PARAM_IS_SHOW_GUIDE="is_guide";
	public  static final String UNREAD_TOTLE_COUNT="unread_totle_count";
    private InputMethodManager imm;
	/**
	 * Message codes for handler; a SESSION_CHANGE message carries the unread count in msg.obj as
	 * text or a number.
	 */
	public static final int SESSION_CHANGE=100;
	public static final int NODE_CHANGE=101;
	public static final int HANDLER_HIDE_TITLE_RIGHT_TAG=102;
	/**
	 * GuideFragment receives handler and sends this code so the activity removes the guide.
	 */
	public static final int HANDLER_HIDE_GUIDE=15;
	private FragmentManager mFragmentManager;//主界面的布局管理器
	private FragmentTransaction mFragmentTransaction;//把当前选中的管理器添加到主界面上
	private SlidingMenuView mSlidingMenuView;
	private MainBottomContainer mMainBottomContainer;//底部的容器

	/**
	 * Content fragments are created lazily on first selection and reused; updateView and
	 * updateMeView drop the Aite and Me instances so the next selection builds fresh ones.
	 */
	private MainAiteFlagment mMainAiteFlagment;
	private MainMessageFlagment mMainMessageFlagment;

	private GuideFragment guideFragment;
	private MainMeFlagment mMainMeFlagment;
	private MainAddressFlagment mMainAdressFlagment;
	private LanguageFlagment languageFlagment;
	private AboutFlagment aboutFlagment;
	private FeedBackFlagment feedBackFlagment;

	/** Set by whoever asks for a version check, so that "no new version" is told. */
	public static boolean isShow;
	private Context mContext;
	private ArrayList<SnsUserModel> mSnsUserModels;
	private TitleView mTitleView;
	/**
	 * Index of the shown content, 0 to 6, or -1 when none; it picks the fragment to hide on the
	 * next switch, the title button actions and how UI tags are applied.
	 */
	private int currentMainContainer=-1;

	private Button reconnectCancelBtn;
	private Button reconnectGoBtn;
	/**
	 * Tip shown or hidden by CheckTokenRefreshThread; its two buttons open ReconnectActivity or
	 * hide it and store the cancel time.
	 */
	private ViewGroup tipTokenRefreshContainer;

	/**
	 * Back handling in priority order: an unfolded side menu (state 2) is folded first, then a
	 * hidden title bar, which marks address search mode, is restored; only otherwise does the
	 * activity finish.
	 */
	@Override
	public void onBackPressed() {
		LogUtil.v(TAG, "onBackPressed");
		if(mSlidingMenuView.getSlidingState()==2){
			mSlidingMenuView.setSlidingFold();
		}else{
			if(mTitleView.getVisibility()==View.GONE){
				hideSearchView();
			}else{
				finish();	
			}
		}
	}
	/**
	 * Field initialised at construction and set again in onCreate to the same instance.
	 */
	private MainActivity mainActivity = this;
	private boolean showGuideFlag = false;

	/*SnsUserModel模型的集合数据*/
	private void getSnsUser(){
		Uri uri=Uri.parse("content://com.caldelix.uni.client/my_sns_user");
		Cursor cursor=getContentResolver().query(uri, null, null, null, null);
		if(cursor==null||cursor.getCount()==0){
			if(cursor!=null) cursor.close();
			finish();
			return;
		}
		mSnsUserModels=new ArrayList<SnsUserModel>();
		Map<String,Integer> indexs1=SnsUserKey.setupIndex(cursor);
		Map<String,Integer> indexs2=SnsUserRSKey.setupIndex(cursor);
		SnsUserModel user;
		while (cursor.moveToNext()) {
			user=new SnsUserModel();
			user.setUserId(cursor.getString(indexs1.get(SnsUserKey.id)));
			user.setAddress(cursor.getString(indexs1.get(SnsUserKey.address)));
			user.setDesc(cursor.getString(indexs1.get(SnsUserKey.desc)));
			user.setProfile(cursor.getString(indexs1.get(SnsUserKey.profile)));
			// A stored 0 maps to true and any other value to false; for example gender column 1
			// gives setGender(false). Master below uses the same mapping.
			user.setGender(cursor.getInt(indexs1.get(SnsUserKey.gender))==0);
			user.setPlatform(cursor.getString(indexs1.get(SnsUserKey.platform)));
			user.setSort(cursor.getString(indexs1.get(SnsUserKey.sort)));
			user.setSearch(cursor.getString(indexs1.get(SnsUserKey.search)));
			user.setUserName(cursor.getString(indexs1.get(SnsUserKey.userName)));
			user.setInit(cursor.getInt(indexs1.get(SnsUserKey.init)));
			user.setSelfInit(cursor.getInt(indexs1.get(SnsUserKey.selfInit)));
			user.setLocalId(cursor.getString(indexs2.get(SnsUserRSKey.localId)));
			user.setMaster(cursor.getInt(indexs2.get(SnsUserRSKey.master))==0);
			mSnsUserModels.add(user);
		}
		// The cursor is never null here, since the null case returned above; closing releases it
		// after the last row.
		if(cursor!=null){
			cursor.close();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainActivity = this;
		mContext=this;
		// Read before the layout parts below, because the guide container is only looked up when
		// this is true.
		showGuideFlag = getIntent().getBooleanExtra(PARAM_IS_SHOW_GUIDE, false);
		mSlidingMenuView=(SlidingMenuView) findViewById(R.id.slidingmenu);
		// The sliding menu keeps a direct reference to this activity.
		mSlidingMenuView.instanceMain=this;
		mSlidingMenuView.setListener(new SlidingMenuView.SlidingMenuViewListener() {

			@Override
			public void onSlidingStateChanged(boolean unfold) {
			}

			// Exit from the side menu shows the logout confirmation built by onCreateDialog.
			@Override
			public void onExit() {
				Dialog dialog=onCreateDialog();
				dialog.show();
			}
		});
        imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

		mTitleView=(TitleView) findViewById(R.id.main_title_view);
		mTitleView.setTitleListener(mTitleViewListener);

		// Registers for network, socket, bind, token, logout and version events; onDestroy
		// unregisters.
		ConnectedApplication.register(this);

		tipTokenRefreshContainer = (ViewGroup)findViewById(R.id.main_token_refresh_tip_container);
		reconnectGoBtn=(Button)findViewById(R.id.reconnect_go_btn);
		reconnectGoBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ReconnectActivity.class);
				mContext.startActivity(intent);
			}

		});

		reconnectCancelBtn=(Button)findViewById(R.id.reconnect_cancel_btn);
		// Hiding the tip also records the current time through UITagKeeper, which the token
		// refresh check can read.
		reconnectCancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tipTokenRefreshContainer.setVisibility(View.GONE);
				UITagKeeper.keepTokenRefreshCancelTime(MainActivity.this.mContext, System.currentTimeMillis());
			}});

		mMainBottomContainer=(MainBottomContainer) this.findViewById(R.id.main_bottom_view);
		mMainBottomContainer.setMainBottomListener(this);

		mFragmentManager=getSupportFragmentManager();
		// The account list comes from the "flag_sns_user" extra when the launcher already has it;
		// otherwise it is read from the content provider.
		if (getIntent().hasExtra("flag_sns_user")){
			mSnsUserModels=getIntent().getParcelableArrayListExtra("flag_sns_user");
		}else{
			getSnsUser();
			// no stored account: the activity is already finishing
			if(mSnsUserModels==null){
				return;
			}
		}

		// If any account lacks init bit 1 or bit 2 in selfInit, one init request is sent and both
		// connection flags are set true; the break keeps it to one request however many accounts
		// need it.
		for(SnsUserModel m:mSnsUserModels){
			if(!AppUtils.checkInit(m.selfInit, 1)||!AppUtils.checkInit(m.selfInit, 2)){
				requestInit();
				ConnectedApplication.BINDED.set(true);
				ConnectedApplication.SOCKETCONNECTED.set(true);
				break;
			}
		}
		// Each account gets an UnbindTaskHolder marked with its userId so an unbind response names
		// the account to drop; both init bits are then set on the local models.
		for(final SnsUserModel m:mSnsUserModels){
			UnbindTaskHolder mUnbindTaskHolder= new UnbindTaskHolder();
			mUnbindTaskHolder.setMark(m.userId);
			m.setSelfInit(AppUtils.setInit(true, m.selfInit, 1));
			m.setSelfInit(AppUtils.setInit(true, m.selfInit, 2));
			register(mUnbindTaskHolder);
		}
		// Index 0 is shown before the menu views are looked up; chooseFlagMent does not touch
		// those views, so this order works.
		chooseFlagMent(0);
		main_menu_aite = this.findViewById(R.id.main_aite);
		main_menu_aite.setOnClickListener(onClickListener);

		main_menu_addressbook = this.findViewById(R.id.main_addressbook);
		main_menu_addressbook.setOnClickListener(onClickListener);
		// The address book badge is persisted, so it reappears on launch until the address book is
		// opened.
		if(UITagKeeper.readMainAddressMenu(this)){
			this.findViewById(R.id.main_tab_addressbook_tag).setVisibility(View.VISIBLE);
		}

		main_menu_message = this.findViewById(R.id.main_message);
		main_menu_message.setOnClickListener(onClickListener);

		main_menu_me = this.findViewById(R.id.main_me);
		main_menu_me.setOnClickListener(onClickListener);

		main_menu_language = this.findViewById(R.id.maincc_setting_language);
		main_menu_language.setOnClickListener(onClickListener);

		main_menu_about = this.findViewById(R.id.maincc_setting_about);
		main_menu_about.setOnClickListener(onClickListener);

		main_menu_feedback = this.findViewById(R.id.maincc_setting_feedback);
		main_menu_feedback.setOnClickListener(onClickListener);

		mSlidingMenuView.setupSnsUserModels(mSnsUserModels);
		LogUtil.v(TAG, "ConnectedApplication.SOCKETCONNECTED.get() "+ConnectedApplication.SOCKETCONNECTED.get());
		LogUtil.v(TAG, "ConnectedApplication.BINDED.get() "+ConnectedApplication.BINDED.get());
		// The info line is hidden only when the socket is connected and bound; otherwise it shows
		// state 1, the same state used on socket disconnect.
		if(ConnectedApplication.SOCKETCONNECTED.get() && ConnectedApplication.BINDED.get()){
			mTitleView.hideInfo();
		}else{
			mTitleView.showInfo(1);
		}

		if (showGuideFlag){
			guideView = (ViewGroup)this.findViewById(R.id.main_guide_container);
			mFragmentManager=getSupportFragmentManager();
			showGuide();
		}

		// The UI tag task is registered before the first token check starts, so a later
		// token-invalid tag can start another check.
		registerChangeUITagTask();
		new CheckTokenRefreshThread().start();
	}

	/**
	 * The holder gets a mark before registration; matching responses then reach consumeSync as
	 * ChangeUITagResponseHolder.
	 */
	private void registerChangeUITagTask(){
		LogUtil.v(tag, "registerChangeUITagTask");
		mChangeUITagTaskHolder = new ChangeUITagTaskHolder();
		mChangeUITagTaskHolder.buildMark();
		ClientTaskManager.register(this, mChangeUITagTaskHolder);
	}


	/**
	 * Resets all seven menu entries to the selector drawable so the click handler can then
	 * highlight only the entry just clicked.
	 */
	private void initMenuBackgroun() {
		main_menu_aite.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_about.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_addressbook.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_feedback.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_language.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_me.setBackgroundResource(R.drawable.menu_selecter);
		main_menu_message.setBackgroundResource(R.drawable.menu_selecter);
	}

	@Override
	protected void onDestroy() {
		// Notifications are cleared here and in onResume.
		FunctionUtil.clearNotification(this);

		ConnectedApplication.unregister(this);
		super.onDestroy();
	}
	private ChangeUITagTaskHolder mChangeUITagTaskHolder=null;
	/**
	 * Hides the previous fragment, then adds the new one to main_container or shows it again.
	 * isNew must be true only on the first use of an instance; adding an instance a second time
	 * would be rejected. Example: from 0 to 2 the first time hides Aite and adds Address; later
	 * switches show it.
	 */
	private void switchMainContainer(Fragment mPreFragment,Fragment mFragment,boolean isNew){
		mFragmentTransaction=mFragmentManager.beginTransaction();
		if(mPreFragment!=null){
			mFragmentTransaction.hide(mPreFragment);
		}
		if (isNew){
			mFragmentTransaction.add(R.id.main_container, mFragment).commit();
		}else{
			mFragmentTransaction.show(mFragment);
			mFragmentTransaction.commit();
		}
	}

	/**
	 * The guide gets the activity handler so it can send HANDLER_HIDE_GUIDE when done.
	 */
	private void showGuide(){
		guideFragment = new GuideFragment();
		guideFragment.setHandler(handler);
		mFragmentTransaction=mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.main_guide_container, guideFragment).commit();
		mFragmentTransaction.show(guideFragment);
	}

	/**
	 * Removes the guide fragment, drops the reference and hides its container; runs from the
	 * HANDLER_HIDE_GUIDE message.
	 */
	private void hideGuide(){
		mFragmentTransaction=mFragmentManager.beginTransaction();
		mFragmentTransaction.remove(guideFragment).commit();
		guideFragment = null;
		guideView.setVisibility(View.GONE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the new extras; the extras are then checked in order
		// force close, account list, restart, and only the first match acts.
		setIntent(intent);
		if(intent.hasExtra(FLAG_FORCE_CLOSE)){
			exit(intent.getBooleanExtra(FLAG_FORCE_CLOSE, false));
		}else if(intent.hasExtra("flag_sns_user")){
			// The refresh runs right here, so any deferred refresh is dropped.
			needrefresh=false;
			mSnsUserModels=intent.getParcelableArrayListExtra("flag_sns_user");
			if(mSnsUserModels==null||mSnsUserModels.size()<1){
				finish();
			}else{
				updateView();
			}
		}else if(intent.hasExtra(FLAG_RESTART)&&intent.getBooleanExtra(FLAG_RESTART, false)){
			Intent i=new Intent(this,LaunchActivity.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Both branches open the login screen and finish; true additionally ends the process with
	 * System.exit(0).
	 */
	private void exit(boolean close){
		if(close){
			//切换到登录界面
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			finish();
			System.exit(0);	
		}else{
			//切换到登录界面
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			finish();
		}
	}


	/**
	 * Main-thread handler used by fragments and by the event callbacks to post UI work. msg.obj is
	 * parsed as an integer from its text; a null obj gives 0, and non-numeric text would throw.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.v(tag, "handle msg.what : "+msg.what);
			Integer unreaderCount=0;
			if(msg.obj!=null)
				unreaderCount=Integer.parseInt(msg.obj.toString());
			switch (msg.what) {
				case SESSION_CHANGE:
					mSlidingMenuView.setUnreader(unreaderCount);
					// A count of 0 or less clears the unread icon; the side menu gets the raw
					// count either way.
					if(unreaderCount>0){
						mTitleView.showUnReadIcon(true);
					}else{
						mTitleView.showUnReadIcon(false);
					}
					break;
				case HANDLER_HIDE_TITLE_RIGHT_TAG:
					mTitleView.showRightTag(false);
					break;
				case HANDLER_HIDE_GUIDE:
					hideGuide();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * unbind refreshes at once only while isfront is true; otherwise it sets needrefresh and
	 * onResume performs the refresh later.
	 */
	private boolean isfront=false;
	private boolean needrefresh=false;
	@Override
	public void onResume() {
		FunctionUtil.clearNotification(this);
		// isfront must be set before the pending refresh, since unbind would otherwise defer it
		// again.
		isfront=true;
		if(needrefresh){
			unbind();
		}
		super.onResume();
	}	

	/**
	 * Menu clicks fold the side menu, then select the content after time milliseconds. Ids map to
	 * indices: aite 0, message 1, address book 2, me 3, language 4, about 5, feedback 6.
	 */
	private View.OnClickListener onClickListener= new View.OnClickListener() {
		private long time=300;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.main_aite:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(0);
						}
					}, time);
					break;
				case R.id.main_me:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							chooseFlagMent(3);
						}
					}, time);
					break;
				case R.id.main_addressbook:
					// Opening the address book shows the title's right tag from the stored
					// add-button flag, clears the stored menu badge and hides the badge view.
					if (UITagKeeper.readMainAddressAddBtn(mContext)){
						mTitleView.showRightTag(true);
					}else{
						mTitleView.showRightTag(false);
					}
					UITagKeeper.keepMainAddressMenu(mContext, false);
					mSlidingMenuView.findViewById(R.id.main_tab_addressbook_tag).setVisibility(View.GONE);
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(2);
						}
					}, time);
					break;
				case R.id.main_message:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(1);
						}
					}, time);
					break;
				case R.id.maincc_setting_language:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(4);
						}
					}, time);
					break;
				case R.id.maincc_setting_about:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(5);
						}
					}, time);
					break;
				case R.id.maincc_setting_feedback:
					mSlidingMenuView.setSlidingFold();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							chooseFlagMent(6);
						}
					}, time);
					break;
			}
			// Runs for every click, so the clicked view is highlighted and all other entries
			// reset.
			initMenuBackgroun();
			v.setBackgroundColor(getResources().getColor(R.color.press_btn_menu_pressed));
		}
	};
	/**
	 * Rebuilds after the account list changes: requests init with a progress bar if an account
	 * lacks init bits, refreshes or selects the address book, removes the Aite fragment so it is
	 * rebuilt, registers unbind holders again, and resets the side menu and the Me screen.
	 */
	private void updateView(){
		for(final SnsUserModel m:mSnsUserModels){
			if(!AppUtils.checkInit(m.selfInit, 1)||!AppUtils.checkInit(m.selfInit, 2)){
				requestInit();
				mTitleView.showProgressBar(true);
				break;
			}
		}
		if(mMainAdressFlagment==null){
			// With no address fragment yet, the bottom bar's default item is set to 2; an existing
			// one gets the new list directly.
			mMainBottomContainer.setDefaultItem(2);
		}else{
			mMainAdressFlagment.updateViews(mSnsUserModels);
		}
		if (mMainAiteFlagment!=null){
			mMainAiteFlagment.getFragmentManager().beginTransaction().remove(mMainAiteFlagment).commit();
			mMainAiteFlagment=null;
		}
		for(final SnsUserModel m:mSnsUserModels){
			UnbindTaskHolder mUnbindTaskHolder= new UnbindTaskHolder();
			mUnbindTaskHolder.setMark(m.userId);
			register(mUnbindTaskHolder);
		}
		mSlidingMenuView.setupSnsUserModels(mSnsUserModels);
		updateMeView();
	}

	/**
	 * Drops the Me fragment; if it was the current content, the index is reset to -1 so the next
	 * switch has nothing to hide, then default item 2 is set.
	 */
	private void updateMeView(){
		if (mMainMeFlagment!=null){
			mFragmentManager.beginTransaction().remove(mMainMeFlagment).commit();
			mMainMeFlagment=null;
		}
		if (currentMainContainer == 3){
			currentMainContainer = -1;
			mMainBottomContainer.setDefaultItem(2);
		}
	}

	/**
	 * Sets title text and buttons per index. The left button always shows the side menu icon; the
	 * right button is shown for 0, 2, 3, 4 and 6, the same indices onRightButtonClicked acts on.
	 */
	private void changeTitleView(int id){
		switch (id) {
			case 0:
				mTitleView.setTitle(getString(R.string.main_tab_Aite));
				mTitleView.showRight(true);
				mTitleView.changeRightBackground(R.drawable.aite_acrion);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				break;
			case 1:
				mTitleView.setTitle(getString(R.string.title_bar_message));
				mTitleView.showRight(false);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				break;
			case 2:
				mTitleView.setTitle(getString(R.string.title_bar_address));
				mTitleView.showRight(true);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				mTitleView.changeRightBackground(R.drawable.icon_add_on_contacts);
				break;
			case 3:
				mTitleView.setTitle(getString(R.string.title_bar_me));
				mTitleView.showRight(true);
				mTitleView.changeRightBackground(R.drawable.my_info_setting_btn);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				break;
			case 4:
				mTitleView.setTitle(getString(R.string.language_title));
				mTitleView.showRight(true);
				mTitleView.changeRightBackground(R.drawable.save_btn);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				break;
			case 5:
				mTitleView.setTitle(getString(R.string.setting_about));
				mTitleView.showRight(false);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);
				break;
			case 6:
				mTitleView.setTitle(getString(R.string.title_feedback));
				mTitleView.showRight(true);
				mTitleView.changeRightBackground(R.drawable.save_btn);
				mTitleView.showLeft(true);
				mTitleView.changeLeftBackground(R.drawable.icon_slidemenu_android);

				break;
		}
	}
     private View main_menu_aite,main_menu_addressbook,main_menu_message,main_menu_me,main_menu_language,main_menu_about,main_menu_feedback;
	//切换标题栏以及fragment管理器
	private void chooseFlagMent(int type) {
		LogUtil.v(TAG, "chick type:" + type);
		Fragment mFragment = null;
		Fragment mPreFragment = null;
		boolean isNew = false;
		switch (type) {
			case 0:
				if (mMainAiteFlagment == null) {
					// The Aite fragment receives the activity handler at construction.
					mMainAiteFlagment = new MainAiteFlagment(handler);
					isNew = true;
				}
				mMainAiteFlagment.closeListItem();
				mFragment = mMainAiteFlagment;

				break;
			case 1:
				if (mMainMessageFlagment == null) {
					mMainMessageFlagment = new MainMessageFlagment();
					isNew = true;
				}
				mFragment = mMainMessageFlagment;
				break;
			case 2:
				if (mMainAdressFlagment == null) {
					mMainAdressFlagment = new MainAddressFlagment();
					mMainAdressFlagment.setMainAdressFragmentListener(mAdressFragmentListener);
					Bundle args = new Bundle();
					// The account list is passed only at creation; later changes reach the
					// fragment through updateViews in updateView.
					args.putParcelableArrayList("flag_sns_user", mSnsUserModels);
					mMainAdressFlagment.setArguments(args);
					isNew = true;
				}
				mMainAdressFlagment.closeListItem();
				mFragment = mMainAdressFlagment;
				break;
			case 3:
				if (mMainMeFlagment == null) {
					mMainMeFlagment = new MainMeFlagment();
					isNew = true;
				}
				mFragment = mMainMeFlagment;
				break;
			case 4:
				if (languageFlagment == null) {
					languageFlagment = new LanguageFlagment();
					isNew = true;
				}
				mFragment = languageFlagment;
				break;
			case 5:
				if (aboutFlagment == null) {
					aboutFlagment = new AboutFlagment();
					isNew = true;
				}
				mFragment = aboutFlagment;
				break;
			case 6:
				if (feedBackFlagment == null) {
					feedBackFlagment = new FeedBackFlagment();
					isNew = true;
				}
				mFragment = feedBackFlagment;
				break;
		}
		// Read before the index is overwritten below, so this finds the fragment being replaced.
		if (currentMainContainer != -1) {
			switch (currentMainContainer) {
				case 0:// 聊天
					mPreFragment = mMainAiteFlagment;
					break;
				case 1:// 消息
					mPreFragment = mMainMessageFlagment;
					break;
				case 2:// 地址簿
					mPreFragment = mMainAdressFlagment;
					break;
				case 3:// 我
					mPreFragment = this.mMainMeFlagment;
					break;
				case 4:// languagefragment
					mPreFragment = languageFlagment;
					break;
				case 5:// aboutfragment
					mPreFragment = aboutFlagment;
					break;
				case 6:// feedbackfragment
					mPreFragment = feedBackFlagment;
					break;
			}
		}
		currentMainContainer = type;
		changeTitleView(type);
		if (mFragment != null) {
			switchMainContainer(mPreFragment, mFragment, isNew);
		}
	}

	/**
	 * Same selection and switching steps as chooseFlagMent, without the closeListItem calls.
	 */
	@Override
	public void onMainBottomItemClicked(int type) {
		Fragment mFragment=null;
		Fragment mPreFragment=null;
		boolean isNew=false;
		switch (type) {
			case 0:
				if(mMainAiteFlagment==null){
					mMainAiteFlagment=new MainAiteFlagment(handler);
					isNew=true;
				}
				mFragment=mMainAiteFlagment;
				break;
			case 1:
				if(mMainMessageFlagment==null){
					mMainMessageFlagment=new MainMessageFlagment();
					isNew=true;
				}
				mFragment=mMainMessageFlagment;
				break;
			case 2:
				if(mMainAdressFlagment==null){
					mMainAdressFlagment=new MainAddressFlagment();
					mMainAdressFlagment.setMainAdressFragmentListener(mAdressFragmentListener);
					Bundle args=new Bundle();
					args.putParcelableArrayList("flag_sns_user",mSnsUserModels);
					mMainAdressFlagment.setArguments(args);
					isNew=true;
				}
				mFragment=mMainAdressFlagment;
				break;
			case 3:
				if(mMainMeFlagment==null){
					mMainMeFlagment=new MainMeFlagment();
					isNew=true;
				}
				mFragment=mMainMeFlagment;
				break;
			case 4:
				if (this.languageFlagment == null) {
					this.languageFlagment = new LanguageFlagment();
					isNew = true;
				}
				mFragment = languageFlagment;
				break;
			case 5:
				if (aboutFlagment == null) {
					aboutFlagment = new AboutFlagment();
					isNew = true;
				}
				mFragment = aboutFlagment;
				break;
			case 6:
				if (feedBackFlagment == null) {
					feedBackFlagment = new FeedBackFlagment();
					isNew = true;
				}
				mFragment = feedBackFlagment;
				break;
		}
		if(currentMainContainer!=-1){
			switch (currentMainContainer) {
				case 0://聊天
					mPreFragment=mMainAiteFlagment;
					break;
				case 1://消息
					mPreFragment=mMainMessageFlagment;
					break;	
				case 2://地址簿
					mPreFragment=mMainAdressFlagment;
					break;
				case 3://我
					mPreFragment=this.mMainMeFlagment;
					break;
				case 4:// languagefragment
					mPreFragment = this.languageFlagment;
					break;
				case 5:// aboutfragment
					mPreFragment = aboutFlagment;
					break;
				case 6:// feedbackfragment
					mPreFragment = feedBackFlagment;
					break;
			}
		}
		currentMainContainer=type;
		changeTitleView(type);
		if(mFragment!=null){
			switchMainContainer(mPreFragment, mFragment, isNew);
		}
	}

	TitleView.TitleViewListener mTitleViewListener= new TitleView.TitleViewListener(){

		@Override
		public void onInitialized(TitleView view) {
		}

		@Override
		public void onRightButtonClicked(View v) {
			// The right button acts on the current index: 0 opens friend choosing, 3 settings, 2
			// adding accounts, 4 saves language, 6 sends feedback; 1 and 5 do nothing.
			switch (currentMainContainer) {
				case 0:
					LogUtil.v(TAG, "action1Btn CLICK");
					boolean enable=getEnable(v.hashCode());
					if(enable){
						Intent intent=new Intent(MainActivity.this,FriendsChooseActivity.class);
						intent.putParcelableArrayListExtra("my_users", mSnsUserModels);
						intent.putExtra("left_title", getString(R.string.app_name));
						startActivity(intent);
						overridePendingTransition(R.anim.top_open, R.anim.down_closed);
					}
					break;
				case 3:
					Intent settingIntent = new Intent(MainActivity.this,SettingActivity.class);
					settingIntent.putParcelableArrayListExtra("flag_sns_user",mSnsUserModels);
					startActivity(settingIntent);
					break;
				case 2:
					// Opening add accounts clears the stored add-button flag, so the right tag
					// stays hidden on later visits.
					UITagKeeper.keepMainAddressAddBtn(mContext, false);
					mTitleView.showRightTag(false);
					Intent intent = new Intent(MainActivity.this, AddAccountsActivity.class);
					startActivity(intent);
					break;
				case 4:
					// A successful save relaunches this activity with CLEAR_TOP and NEW_TASK and
					// FLAG_RESTART, which onNewIntent turns into a start of LaunchActivity.
					boolean flag = languageFlagment.save();
					if (flag) {
						Intent intent1 = new Intent(MainActivity.this,MainActivity.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.putExtra(FLAG_RESTART,true);
						MainActivity.this.startActivity(intent1);
					}
					break;
				case 6:
					feedBackFlagment.requestFeedBack();
					break;

				default:
					break;
			}
		}

		@Override
		public void onLeftButtonClicked(View v) {
			// The left button always unfolds the side menu; the per-index cases below take no
			// action.
			mSlidingMenuView.setSlidingUnfold();
			switch (currentMainContainer) {
				case 0:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					break;
				case 5:
					break;
				case 6:
					break;

				default:
					break;
			}

		}

	};

	/**
	 * The hidden title bar marks search mode; onBackPressed reads that state to decide between
	 * leaving search and finishing.
	 */
	private void showSearchView(){
		mTitleView.setVisibility(View.GONE);
	}
	/**
	 * Restores the title and tells the address fragment to close its search.
	 */
	private void hideSearchView(){
		mTitleView.setVisibility(View.VISIBLE);
		mMainAdressFlagment.hideSearchView();
	}

	/**
	 * Address fragment callbacks drive the progress bar and search mode; a finished load also
	 * leaves search mode.
	 */
	private MainAddressFlagment.MainAddressFragmentListener mAdressFragmentListener=new MainAddressFlagment.MainAddressFragmentListener(){

		@Override
		public void onLoading() {
			mTitleView.showProgressBar(true);
		}

		@Override
		public void onLoadFinished() {
			mTitleView.showProgressBar(false);
			hideSearchView();
		}

		@Override
		public void onSearched() {
			showSearchView();
		}

	};



	/**
	 * Nothing is consumed asynchronously; every handled response goes through consumeSync.
	 */
	@Override
	protected void consumeAsync(ResponseHoldable holder) {
	}

	private InitTaskHolder mInitTaskHolder;
	/**
	 * The holder is attached to the request, sent through ConnectedServiceManager and registered,
	 * so init progress comes back to consumeSync as InitTaskResponseHolder.
	 */
	private void requestInit(){
		mInitTaskHolder= new InitTaskHolder();
		InitTaskRequestHolder mInitTaskRequestHolder= new InitTaskRequestHolder();
		mInitTaskRequestHolder.setTaskHolder(mInitTaskHolder);
		ConnectedServiceManager.send(this, mInitTaskHolder, mInitTaskRequestHolder, InitTaskRequestHolder.class);
		register(mInitTaskHolder);
	}
	/**
	 * An empty account list finishes the activity; otherwise views are rebuilt. While not in
	 * front, only needrefresh is set.
	 */
	private void unbind(){
		if(isfront){
			if(mSnsUserModels.size()==0)
				finish();
			else
				updateView();
		}else{
			needrefresh=true;
		}
	}

	private ViewGroup guideView;
	/**
	 * Returns true for the three handled response types and false for any other holder.
	 */
	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		LogUtil.v(TAG, "consumeSync");
		boolean result=false;
		if(holder instanceof InitTaskResponseHolder){
			InitTaskResponseHolder mHolder=(InitTaskResponseHolder)holder;
			// Intermediate init states are accepted with no UI change.
			if(mHolder.responseState==InitTaskResponseHolder.FLAG_REQUEST_ROUTELIST||
					mHolder.responseState==InitTaskResponseHolder.FLAG_REQUEST_USERINFOS||
					mHolder.responseState==InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST){
			}else if(mHolder.responseState==InitTaskResponseHolder.FLAG_RESPONSE_TRUST_LIST){
				// a fragment not yet attached loads on its own when it is
				if(mMainAdressFlagment!=null&&mMainAdressFlagment.isAdded()){
					mMainAdressFlagment.inited();
				}
				// A trust-list response and an empty route-list response both end in
				// ConnectedApplication.setting().
				ConnectedApplication.setting();
			}else if(mHolder.responseState==InitTaskResponseHolder.FLAG_RESPONSE_ROUTELIST_NULL){
				ConnectedApplication.setting();	
			}
			result=true;
		}else if(holder instanceof UnbindReceiveResponseHolder){
			UnbindReceiveResponseHolder mHolder=(UnbindReceiveResponseHolder)holder;
			// Only a response without error that carries the marked holder removes an account: the
			// entry equal to a model with just that userId is removed, then unbind rebuilds or
			// finishes.
			if(mHolder.errorCode==null&&mHolder.mTaskHolder!=null&&mHolder.mTaskHolder.mark!=null){
				SnsUserModel model=new SnsUserModel();
				model.setUserId(mHolder.mTaskHolder.mark);
				mSnsUserModels.remove(model);
				unbind();
			}
			result=true;
		}else if(holder instanceof ChangeUITagResponseHolder){
			LogUtil.v(TAG, "ChangeUITagResponseHolder");
			ChangeUITagResponseHolder mHolder=(ChangeUITagResponseHolder)holder;
			if(mHolder.errorCode == null && mHolder.types != null){
				for(int type:mHolder.types){
					switch(type){
						// The address menu tag shows the address book badge unless the address
						// book is the current content. If it is current, the stored badge flag is
						// cleared instead.
						case UtilsConstants.UI_TAG_ADDRESS_MENU:
							if(this.currentMainContainer != 2){
								this.findViewById(R.id.main_tab_addressbook_tag).setVisibility(View.VISIBLE);
							}else{
								UITagKeeper.keepMainAddressMenu(getApplicationContext(), false);
							}
							break;
						case UtilsConstants.UI_TAG_ADD_ADDRESS_BTN:
							// The add-address button tag shows the right tag only while the
							// address book is the current content.
							if(this.currentMainContainer == 2){
								mTitleView.showRightTag(true);
							}
							break;
						case UtilsConstants.UI_TAG_TOKEN_INVALID:
							LogUtil.v(TAG, "ChangeUITagResponseHolder case UI_TAG_TOKEN_INVALID");
							// This tag runs the token refresh check again on a new thread.
							CheckTokenRefreshThread t = new CheckTokenRefreshThread();
							t.start();
							break;
					}
				}
			}
			result=true;
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Cleared here so unbind responses after this point defer their refresh until onResume.
		isfront=false;
		super.onSaveInstanceState(outState);
	}
	/**
	 * The saved state is not restored here.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	protected void onResumeFragments() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only a lost network changes the title, to state 0; a restored one leaves it for the socket
	 * and bind callbacks. This one calls the title directly without posting.
	 */
	@Override
	public void onNetworkStateChanged(NetworkModel nNetworkModel) {
		LogUtil.v(TAG,"onNetworkStateChanged "+nNetworkModel.enable);
		if(!nNetworkModel.enable){
			mTitleView.showInfo(0);
		}
	}

	/**
	 * Only a disconnect changes the title, posted to show state 1.
	 */
	@Override
	public void onSocketConnectStateChanged(boolean connceted) {
		LogUtil.v(TAG,"onSocketConnectStateChanged "+connceted);
		if(!connceted){
			handler.post(new Runnable() {

				@Override
				public void run() {
					mTitleView.showInfo(1);
				}
			});
		}
	}

	/**
	 * While connecting, the title shows state 2.
	 */
	@Override
	public void onSocketConnectting() {
		LogUtil.v(TAG,"onSocketConnectting");
		handler.post(new Runnable() {

			@Override
			public void run() {
				mTitleView.showInfo(2);
			}
		});
	}

	/**
	 * The info line is hidden whatever the binded value is.
	 */
	@Override
	public void onBinded(boolean binded) {
		LogUtil.v(TAG,"onBinded "+binded);
		handler.post(new Runnable() {

			@Override
			public void run() {
				mTitleView.hideInfo();
			}
		});
	}

	/**
	 * An invalid token shows title state 3.
	 */
	@Override
	public void onTokenInvalid() {
		LogUtil.v(TAG,"onTokenInvalid");
		handler.post(new Runnable() {
			@Override
			public void run() {
				mTitleView.showInfo(3);
			}
		});
	}

	@Override
	public boolean onForceLogout() {
		// ForceLogoutActivity receives this class as "cls"; returning true reports the logout as
		// handled.
		Intent intent=new Intent(this,ForceLogoutActivity.class);
		intent.putExtra("cls", MainActivity.class);
		startActivity(intent);
		return true;
	}
	/**
	 * No dialog for a null model, a latest version equal to the local version string, or advice 3;
	 * then a "no new version" toast is shown if isShow was set, and false is returned. Otherwise
	 * the update dialog opens and true is returned. Example: local "1.2", latest "1.3", advice 0
	 * shows the dialog, and any of its three choices finishes the activity.
	 */
	@Override
	public boolean onVersionUpdate(VersionModel model) {
		if (model == null) {
			if (isShow) {
				isShow = false;
				Toast.makeText(this, getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
			}
			return false;
		}
		String nativeVersion = getString(R.string.version);
		if (!nativeVersion.equals(model.latestVersion)
				&& model.advice != 3) {
			final VersionModel fmodel = model;
			UpdateDialog updateDialog = new UpdateDialog(this, new UpdateDialog.UpdateDialogListener() {
				@Override
				public void onConfirm() {
					if (fmodel.advice == 0)
						finish();
				}

				@Override
				public void onCancel() {
					if (fmodel.advice == 0)
						finish();
				}

				@Override
				public void goMarket() {
					if (fmodel.advice == 0)
						finish();
				}
			}, model);// 请求更新
			updateDialog.show();
			// Reset after showing the dialog so a later check does not toast unless requested
			// again.
			isShow = false;
			return true;
		} else {
			if (isShow) {
				isShow = false;
				Toast.makeText(this, getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// hands the results of the fragments' requests (signature, album) on to them
		super.onActivityResult(requestCode, resultCode, data);
		boolean is_chat = data != null && data.getBooleanExtra(IS_CHAT, false);
	}

	/**
	 * Receiver that only logs when it gets a broadcast.
	 */
	public class BroadcastChangeData extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.v(tag, "BroadcastReceiverAddress");
		}
	}

	private BroadcastChangeData mainReceiver;

	/**
	 * Builds the exit confirmation: cancel only dismisses; OK sends a logout request and then
	 * calls exit(true), which opens the login screen and ends the process.
	 */
	public Dialog onCreateDialog() {
		CustomAllDialog.Builder customBuilder = new CustomAllDialog.Builder(
				mContext);
		customBuilder.setLayoutRes(R.layout.logout_ops_dialog)
				.setTitle(mContext.getString(R.string.main_back_pressed_exit_title))
				.setMessage("Custom body")
				.setButton(
						R.id.negativeButton,
						mContext.getString(R.string.dialog_cancle),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}, true)
				.setButton(
						R.id.positiveButton,
						mContext.getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								LogUtil.v("MainActivity","DIALOG 确定");
								ConnectedServiceManager.send(MainActivity.this, new LogoutTaskHolder(), new LogoutTaskRequestHolder(), LogoutTaskRequestHolder.class);
								exit(true);
								dialog.dismiss();
							}
						}, true);
		return customBuilder.create();
	}

	/**
	 * Runs the token refresh check off the main thread, then posts the tip's visibility through
	 * the view so it changes on the UI thread: shown when the check returns true, hidden
	 * otherwise. Started in onCreate and again on each UI_TAG_TOKEN_INVALID tag.
	 */
	private class CheckTokenRefreshThread extends Thread{
		@Override
		public void run() {
			super.run();
			if(FunctionUtil.checkTokenRefresh(mContext)){
				tipTokenRefreshContainer.post(new Runnable(){
					@Override
					public void run() {
						tipTokenRefreshContainer.setVisibility(View.VISIBLE);
					}

				});
			}else{
				tipTokenRefreshContainer.post(new Runnable(){
					@Override
					public void run() {
						tipTokenRefreshContainer.setVisibility(View.GONE);
					}

				});
			}
		}

	}

}
