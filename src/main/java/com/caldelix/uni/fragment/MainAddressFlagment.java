/*
 * Shows the trusted-contact address book as a sectioned list, with a letter slide bar and a search
 * overlay, and turns list taps into server requests. Contacts load by sending a paged user-info
 * request through ConnectedServiceManager. The answer arrives in consumeSync, which replaces the
 * list for the first page and appends later pages. Item taps reach the public handler as messages:
 * add taps send a trust operation, and chat taps create a chat and open ChatsActivity with the
 * returned session id. Polling, account-update and address-change events all reload from offset 0,
 * and each user request shows the shared infoDialog, which its response updates and then cancels.
 */
package com.caldelix.uni.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.AddAccountsActivity;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.update.AccountUpdateTaskHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfoTaskHolder;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfosRequestHolder;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfosResponseHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIRequestHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIResponseHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUITaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpRequestHolder;
import com.caldelix.uni.client.task.trustop.TrustOpResponseHolder;
import com.caldelix.uni.client.task.trustop.TrustOpTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.ui.AddressListView;
import com.caldelix.uni.ui.AddressSearchView;
import com.caldelix.uni.ui.PlatformSelectorView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.SlideBar;
import com.caldelix.uni.ui.section.AddressSectionedAdapter;
import com.prinolix.utils.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Responses come back through consumeSync from SuperCunsumeFragment. The list asks for further
 * pages through onStart(offset) from AddressListView.OnloadListener, and the cancel and add
 * buttons route through onClick.
 */
public class MainAddressFlagment extends SuperCunsumeFragment implements AddressListView.OnloadListener, View.OnClickListener{

    /**
     * Message codes posted by AddressListView item taps. For both codes, msg.obj must be the
     * tapped SnsUserModel.
     */
    public static final int HANDLER_ADD_CLICK = 10;
    public static final int HANDLER_CHAT_CLICK = 11;
    private final String tag = getClass().getSimpleName();

    /**
     * Becomes the mark of every user-info task as a string. This class never assigns it after
     * construction, so the mark is always "-1".
     */
    private int index = -1;
    private boolean isInit = true;
    private ViewGroup rootView;
    /**
     * Replaced on each chat tap. consumeSync compares incoming responses with this field, so only
     * the response to the latest create-chat request is handled.
     */
    private CreateChatUITaskHolder mCreateChatUITaskHolder;
    private TrustUserInfoTaskHolder mQueryUserInfoTaskHolder;
    private Button addAddressBtn;
    private Context context;
    private RelativeLayout listContentView;
    private BroadcastReceiverAddress addressReceiver;
    /**
     * Both holders are created and registered in onCreate and stay registered for the fragment's
     * life.
     */
    private TaskHolder mAccountUpdateTaskHolder;
    private TaskHolder mPollingTaskHolder;
    private AddressListView listView;
    private EditText searchView;
    private AddressSearchView searchView1;
    private Button cancleSearch;
    private TrustOpTaskHolder trustHolder;
    private PureInfoDialog infoDialog;
    /**
     * Filled only when the arguments carry "flag_sns_user", and null otherwise. updateViews needs
     * it to be non-null.
     */
    private ArrayList<SnsUserModel> snsUserModels;

    private SlideBar mSlideBar = null;
    /**
     * Stays null until the first non-empty page's delayed runnable sets it, so the slide bar's
     * letter handler ignores touches until then.
     */
    private AddressSectionedAdapter addressSectionedAdapter = null;
    /**
     * The toast and its text view are built once by showCustomToast and reused for every letter.
     */
    private Toast mToast = null;
    private TextView mToastTextView = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Item
     * taps are dispatched here, and the delayed dialog and toast cancels are posted here too.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_ADD_CLICK:
                    final SnsUserModel userModel2 = (SnsUserModel) msg.obj;
                    LogUtil.v(tag, "handle msg.what : " + userModel2.userId);
                    requestTrust(userModel2);
                    break;
                case HANDLER_CHAT_CLICK:
                    final SnsUserModel userModel = (SnsUserModel) msg.obj;
                    LogUtil.v(tag, "handle msg.what : "+userModel.userId);
                    // Refreshes the list before the request starts, so the tapped row is redrawn
                    // while the dialog shows.
                    listView.adapterNotifyDataSetChanged();
                    requestCreatePoint(userModel);
                    break;
            }
        }
    };

    /**
     * Shows the shared dialog with the submit text, registers a single-task holder marked with the
     * tapped user id, and sends a create-chat request with one member whose firstFriend is that
     * user. The result is handled by the CreateChatUIResponseHolder branch of consumeSync.
     */
    private void requestCreatePoint(SnsUserModel users) {
        infoDialog.show();
        if(infoDialog==null){
            infoDialog = new PureInfoDialog(getActivity(), getString(R.string.submit),false,false);
        }else{
            LogUtil.v(tag, "add tip :"+getString(R.string.submit));
            infoDialog.updateContent(getString(R.string.submit));
        }
        LogUtil.e(tag, "requestCreatePoint");
        mCreateChatUITaskHolder = new CreateChatUITaskHolder();
        mCreateChatUITaskHolder.setSingleTask(true);
        mCreateChatUITaskHolder.setMark(users.userId);
        mCreateChatUITaskHolder.buildMark();
        // The register result is only logged, and the request is sent whether or not registration
        // succeeded.
        if (ClientTaskManager.register(this, mCreateChatUITaskHolder)) {
             LogUtil.e(tag, "db query mCreateChatUITaskHolder task register success");
        }
        CreateChatUIRequestHolder requestHolder = new CreateChatUIRequestHolder();
        CreateChatUIHelpModel member = new CreateChatUIHelpModel();
        member.firstFriend = users.userId;
        requestHolder.addMember(member);
        
        requestHolder.setTaskHolder(mCreateChatUITaskHolder);
        ConnectedServiceManager.send(getActivity(), mCreateChatUITaskHolder, requestHolder,
                CreateChatUITaskHolder.class);
    }

    /**
     * Sends a trust operation of type 1 for one other user id. On a FLAG_REQUEST_OK response,
     * consumeSync removes the returned ids from the list.
     */
    private void requestTrust(SnsUserModel userModel) {
        infoDialog.show();
        if(infoDialog==null){
            infoDialog = new PureInfoDialog(getActivity(), getString(R.string.submit),false,false);
        }else{
            LogUtil.v(tag, "add tip :"+getString(R.string.submit));
            infoDialog.updateContent(getString(R.string.submit));
        }
        
        // A new holder is made for each tap. consumeSync unregisters whatever this field holds
        // when a trust response arrives.
        trustHolder = new TrustOpTaskHolder();
        trustHolder.buildMark();
        if (ClientTaskManager.register(this, trustHolder)) {
            LogUtil.e(tag, "db query trust task register success");
        }
        TrustOpRequestHolder trustRequestHolder = new TrustOpRequestHolder();
        trustRequestHolder.addOtherId(userModel.userId);
        trustRequestHolder.type = 1;
        trustRequestHolder.setTaskHolder(trustHolder);
         ConnectedServiceManager.send(getActivity(), trustHolder, trustRequestHolder,TrustOpRequestHolder.class);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(tag, "onCreate");
        context = getActivity();
        // Both holders are registered before the arguments check, so polling and account updates
        // are consumed even when no arguments were given.
        mPollingTaskHolder = new PollingTaskHolder();
        mAccountUpdateTaskHolder = new AccountUpdateTaskHolder();
        register(mPollingTaskHolder);
        register(mAccountUpdateTaskHolder);
        if (getArguments() == null) {
            return;
        }
        if (getArguments().containsKey("flag_sns_user")) {
        	// Copies the parcelable list into a fresh list owned by this fragment, then builds a
        	// per-user model for each entry through init.
        	snsUserModels = new ArrayList<SnsUserModel>();
            ArrayList<SnsUserModel> m = getArguments().getParcelableArrayList("flag_sns_user");
            for(SnsUserModel model : m){
            	snsUserModels.add(model);
            }
            init(snsUserModels);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        LogUtil.e(tag, "onCreateView");
        // Inflated without attaching to the container; initView wires up the views and returns the
        // same view.
        View rootView = inflater.inflate(R.layout.fragment_addressbook, container, false);
        return initView(rootView);
    }

    private View initView(View v) {
    	searchView = (EditText) v.findViewById(R.id.maincc_addressbook_search);
    	cancleSearch = (Button)v.findViewById(R.id.cancle_btn);
    	cancleSearch.setOnClickListener(this);
    	// The first touch on the search field opens the overlay and tells the listener. Later
    	// touches do nothing while the overlay exists. Returning false lets the EditText still
    	// take focus and handle the touch.
    	searchView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(searchView1==null){
					showSearchView();
					if(mListener!=null){
						mListener.onSearched();
					}
				}
				return false;
			}
		});
    	// The receiver is unregistered in onDestroyView.
    	addressReceiver = new BroadcastReceiverAddress();
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("broadcast_address_change");
    	getActivity().registerReceiver(addressReceiver, filter);
    	// Requests the first page at offset 0. isFirst is true at this point, so the response
    	// replaces the list.
    	requestSnsUserList(0);
        rootView = (ViewGroup) v.findViewById(R.id.fragment_address_layout);
        addAddressBtn = (Button) v.findViewById(R.id.add_address);
        addAddressBtn.setOnClickListener(this);
        listContentView = (RelativeLayout) v.findViewById(R.id.main_address_container);
        // The list gets this fragment's handler, which is how item taps become HANDLER_ADD_CLICK
        // and HANDLER_CHAT_CLICK messages.
        listView = new AddressListView(getActivity(),handler);
		listView.setLoadingListener(this);
		listContentView.addView(listView);
		// Created once, with the first-friends tip text. The request methods reuse this dialog and
		// only swap its content.
		if(infoDialog == null){
            infoDialog = new PureInfoDialog(getActivity(), getString(R.string.first_friends_add_tip),true,false);
        }
		listView.getAddressSectionedAdapter();
        mSlideBar =  new SlideBar(getActivity());
        // The slide bar takes the contact_quick_width dimension as its width and full height, is
        // pinned to the right edge, and stays invisible until the first page supplies section
        // letters.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.contact_quick_width),RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listContentView.addView(mSlideBar, layoutParams);
        listView.getListView().setVerticalScrollBarEnabled(false);
        mSlideBar.setVisibility(View.INVISIBLE);
        mSlideBar.setBackgroundResource(R.drawable.contact_quick_index_bg);
        mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
        
        @Override
        public void onTouchLetterChange(boolean isTouched, String s, int pos) {
            LogUtil.i(tag, "onTouchLetterChange()");
            // Acts only when the letter is non-empty, the adapter has been captured, and the
            // letter has a section start position.
            if (!TextUtils.isEmpty(s) && addressSectionedAdapter != null && addressSectionedAdapter.getSection() != null && addressSectionedAdapter.getSection().get(s) != null) {
            // The target row is the section's start plus pos. For example, get("B") = 12 and pos =
            // 3 select row 15.
            int index = addressSectionedAdapter.getSection().get(s) + pos;
            LogUtil.i(tag, "s : "+s);
            LogUtil.i(tag, "pos : "+ pos);
            LogUtil.i(tag, "index : "+ index);
            if (Build.VERSION.SDK_INT >= 8) {
                listView.getListView().setSelection(index);
            }else {
                listView.getListView().setSelection(index);
            }
            LogUtil.i(tag, "listView size : "+listView.getListView().getAdapter().getCount());

            showCustomToast(s);
        }
        }
        @Override
        public void onTouchUp() {
            // Hides the letter toast one second after the finger lifts. The check is repeated
            // inside the runnable because the toast is tested again when it runs.
            if (mToast!=null) {
                handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                 if (mToast!=null) {
                     mToast.cancel(); 
                 }
                
                }
            }, 1000L);
            }
        }
        });
       
        return v;
    }
    
    /**
     * Builds the toast and its centred white-text view on the first call only. Each call then sets
     * the letter and shows the toast again.
     */
    private void showCustomToast(String flag){
        if (null == mToast) {
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
          
          if (null == mToastTextView) {
              mToastTextView = new TextView(context);
              float width = this.getResources().getDimension(R.dimen.contact_quick_toast_width);
              float height = this.getResources().getDimension(R.dimen.contact_quick_toast_height);
              LogUtil.i(tag, "toast width : "+width);
              mToastTextView.setWidth((int) width);
              mToastTextView.setHeight((int) height);
              mToastTextView.setGravity(Gravity.CENTER);
              mToastTextView.setBackgroundResource(R.drawable.contact_toast_bg);
              mToastTextView.setTextColor(Color.WHITE);
              mToastTextView.setTextSize(this.getResources().getDimension(R.dimen.contact_quick_toast_textsize));
          }
          mToastTextView.setText(flag);
          mToast.setView(mToastTextView);
          mToast.show();
    }
    
    /**
     * Merges a new user list into snsUserModels using SnsUserModel equality. Users not yet present
     * are appended and passed to initSingle, then users absent from newUsers are removed. Example:
     * current [A, B] and new [B, C] first give [A, B, C], then A is removed, leaving [B, C].
     */
    public void updateViews(ArrayList<SnsUserModel> newUsers){
    	for(int i = 0,j=newUsers.size();i<j;i++){
    		if(!snsUserModels.contains(newUsers.get(i))){
    			snsUserModels.add(newUsers.get(i));
    			addAddressList(newUsers.get(i));
    		}
    	}
    	ArrayList<SnsUserModel> delUsers = new ArrayList<SnsUserModel>();
    	for(int i = 0,j=snsUserModels.size();i<j;i++){
    		if(!newUsers.contains(snsUserModels.get(i))){
    			delUsers.add(snsUserModels.get(i));
    		}
    	}
    	if(delUsers.size()>0){
    		for(int i = 0,j=delUsers.size();i<j;i++){
    			int index = snsUserModels.indexOf(delUsers.get(i));
    			if(index==-1){
    				return;
    			}
    			snsUserModels.remove(index);
    		}
    	}
    }
    
    private void addAddressList(SnsUserModel snsUserModel){
    	initSingle(snsUserModel);
    }

    /**
     * Public entry point that reloads the whole contact list from offset 0.
     */
    public void inited(){
    	reloadUsers();
    }

    private void switchPlatform(int index){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        
        getActivity().unregisterReceiver(addressReceiver);
        super.onDestroyView();
    }

    /**
     * Every call makes and registers a new user-info holder, asks for up to 1000 users from the
     * given offset, and tells the listener that loading started. consumeSync unregisters the
     * holder and reports onLoadFinished when the page arrives.
     */
    private void requestSnsUserList(int offSet){
    	if(mListener!=null){
    		mListener.onLoading();
    	}
        mQueryUserInfoTaskHolder = new TrustUserInfoTaskHolder();
        mQueryUserInfoTaskHolder.setMark(index+"");
        mQueryUserInfoTaskHolder.buildMark();
        if (ClientTaskManager.register(this, mQueryUserInfoTaskHolder)) {
             LogUtil.e(tag, "db query userinfo task register success");
        }

        TrustUserInfosRequestHolder mQueryUserInfosRequestHolder = new TrustUserInfosRequestHolder();
        mQueryUserInfosRequestHolder.setLimit(1000);
        mQueryUserInfosRequestHolder.setOffset(offSet);
        mQueryUserInfosRequestHolder.setTaskHolder(mQueryUserInfoTaskHolder);
        ConnectedServiceManager.send(getActivity(), mQueryUserInfoTaskHolder, mQueryUserInfosRequestHolder,
        		TrustUserInfosRequestHolder.class);
    }
    
	/**
	 * Listens for "broadcast_address_change" and reloads from offset 0. It resets the same two
	 * flags that reloadUsers resets.
	 */
	public class BroadcastReceiverAddress extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			 LogUtil.v(tag, "BroadcastReceiverAddress");
			 isInit = true;
			 isFirst = true;
			requestSnsUserList(0);
		}

	}

    
    private void init(ArrayList<SnsUserModel> snsUserModels){
        for(SnsUserModel snsUserModel : snsUserModels){
            initSingle(snsUserModel);
        }
    }
    
    /**
     * Builds an AddressPlatformModel whose step is 1 when AppUtils.checkInit(selfInit, 2) is true
     * and 0 otherwise. It also inflates a hidden AddressListView bound to that user id and this
     * load listener.
     */
    private void initSingle(SnsUserModel snsUserModel){

    	AddressPlatformModel mdel = new AddressPlatformModel();
        mdel.platform = snsUserModel.platform;
        mdel.userId = snsUserModel.userId;
        mdel.step = AppUtils.checkInit(snsUserModel.selfInit, 2)?1:0;
        AddressListView fgMainAddress = (AddressListView)LayoutInflater.from(getActivity()).inflate(R.layout.view_address_list, null);
        fgMainAddress.setVisibility(View.GONE);
        fgMainAddress.setUserId(mdel.userId);
        fgMainAddress.setLoadingListener(this);

    }
    /**
     * Sorted by the natural string order of platform. A null platform on either side throws in
     * compareTo.
     */
    class AddressPlatformModel implements Comparable<AddressPlatformModel>{
        public String userId;
        public  String platform;
        public int step;
        @Override
        public int compareTo(AddressPlatformModel another) {
            return platform.compareTo(another.platform);
        }
        
    }

    //-------------------------------交互相关-------------------------------
    @Override
    protected void consumeAsync(ResponseHoldable holder) {
        
    }

    /**
     * Set to true on construction and by every reload from offset 0 (the address-change broadcast,
     * the end of the first-time init, the polling handlers). It is cleared after any
     * user-list response, empty or not.
     */
    private boolean isFirst = true;
    /**
     * Returns true for user-info, polling and account-update responses. Trust-operation and
     * create-chat responses are handled but still return false, as do all other types.
     */
    @Override
    protected boolean consumeSync(ResponseHoldable holder) {
        boolean isMatch = true;
        if (holder instanceof TrustUserInfosResponseHolder) {
        	try {
        		// The page's own task is unregistered first, so each page request gets one
        		// response. The whole branch is inside the try, so any exception is printed and
        		// skips onLoadFinished.
        		unregister(holder.mTaskHolder);
            	TrustUserInfosResponseHolder mResponseHolder = (TrustUserInfosResponseHolder) holder;
            	LogUtil.v(tag, "test");
            	if(mResponseHolder.userList!=null&&!mResponseHolder.userList.isEmpty()){
            		LogUtil.i(tag, "consumeSync() TrustUserInfosResponseHolder isFirst : "+isFirst);
            		if(isFirst){
            			// Replaces the list contents. The section letters are read one second
            			// later, after the adapter has rebuilt its section map from the new users.
            			listView.setUsers(mResponseHolder.userList,mResponseHolder.ended);
            			handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								addressSectionedAdapter = listView.getAddressSectionedAdapter();
						        // Maps each section letter to the list position where that section
						        // starts.
						        final HashMap<String, Integer> sections = addressSectionedAdapter.getSection();
						        if (sections != null) {
						        int count = sections.size();
						        LogUtil.i(tag, "count : "+count);
						        String[] arr = new String[count];
						        int i = 0;
						        
						        LogUtil.i(tag, "flag : "+"start");
						        // arr holds the section keys in the order of the list's sections. Sizing
						        // it by count means the loop fills every slot.
						        for (String s : sections.keySet()) {
						
						            arr[i++] = s;
						            LogUtil.i(tag, "flag : "+s+" value : "+sections.get(s));
						        }
						        // Orders the letters by their start position, so the bar matches
						        // the list. For example, {C: 20, A: 0, B: 8} becomes [A, B, C].
						        Arrays.sort(arr, new Comparator<String>() {
						            @Override
						            public int compare(String a, String b) {
						                return sections.get(a).compareTo(sections.get(b));
						            }
						        });
						        LogUtil.i(tag, "flag : "+"stop");
						        LogUtil.i(tag, "count : "+count);
						
						        // An empty section map leaves the bar hidden.
						        if(arr.length > 0){
						        mSlideBar.setSection(arr);
						        mSlideBar.postInvalidate();
						        mSlideBar.setVisibility(View.VISIBLE);
						        }
						        }
							}
						}, 1000);
            		}else{
            			// Later pages are appended. A page arrives here after onStart asks for the
            			// next offset.
            			listView.addUsers(mResponseHolder.userList,mResponseHolder.ended);
            			
            		}
            		isFirst = false;
            	}else{
            		// An empty first page empties the list and shows the empty view. An empty
            		// later page only ends paging and leaves the list as it is.
            		if(isFirst){
            			listView.setUsers(mResponseHolder.userList, mResponseHolder.ended);
            		}
            		isFirst = false;
            	}
            	if(mListener!=null){
            		mListener.onLoadFinished();
            	}
            	
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }else if(holder instanceof PollingTaskResponseHolder){
            // Three of the polling states trigger a full reload. Any other state is ignored.
            PollingTaskResponseHolder mResponseHolder = (PollingTaskResponseHolder) holder;
            if(mResponseHolder.responseState == PollingTaskResponseHolder.FLAG_RESPONSE_INIT_USERINFO){
                newUserInfos(mResponseHolder.users);
            }else if(mResponseHolder.responseState == PollingTaskResponseHolder.FLAG_RESPONSE_UPDATE_USERINFO){
                updateUserInfos(mResponseHolder.users);
            }else if(mResponseHolder.responseState == PollingTaskResponseHolder.FLAG_RESPONSE_UPDATE_ROUTELIST){
                deleteUserInfos(mResponseHolder.users);
            }

        }else if(holder instanceof AccountUpdateResponseHolder){
        	// Any error code shows the failure text and cancels the dialog after one second, but
        	// only while the dialog is showing.
        	if(holder.errorCode!=null){
        		if(infoDialog.isShowing()){
        			infoDialog.updateContent(getString(R.string.submit_faild));
        			handler.postDelayed(new Runnable() {
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    infoDialog.cancel();
                                }
                            });
                        }
                    }, 1000);
        		}
        	}else{
        		AccountUpdateResponseHolder mHolder = (AccountUpdateResponseHolder)holder;
        		LogUtil.i(tag, "AccountUpdateResponseHolder");
        		// Only the NEED_REFRESH_UI state reloads the list and reports success. Every other
        		// state shows the failure text.
        		if(mHolder.responseState == AccountUpdateResponseHolder.FLAG_ACCOUNT_UPDATE_NEED_REFRESH_UI){
            		updateLocalUser(mHolder.snsUserModels);
            		if(infoDialog.isShowing()){
            			infoDialog.updateContent(getString(R.string.first_friends_add_tip_sucess));
            			handler.postDelayed(new Runnable() {
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        infoDialog.cancel();
                                    }
                                });
                            }
                        }, 1000);
            		}
        		}else{
        			if(infoDialog.isShowing()){
            			infoDialog.updateContent(getString(R.string.submit_faild));
            			handler.postDelayed(new Runnable() {
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        infoDialog.cancel();
                                    }
                                });
                            }
                        }, 1000);
            		}
        		}
        	}
        } else {
        if(holder instanceof TrustOpResponseHolder){
        	// Unregisters the holder from the latest requestTrust call.
        	ClientTaskManager.unregister(this, trustHolder);
        	if(holder.errorCode!=null){
        		if(infoDialog.isShowing()){
        			infoDialog.updateContent(getString(R.string.submit_faild));
        			handler.postDelayed(new Runnable() {
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    infoDialog.cancel();
                                }
                            });
                        }
                    }, 1000);
        		}
        	}else{
        		TrustOpResponseHolder trustResponse = (TrustOpResponseHolder)holder;
        		if(trustResponse.responseState== TrustOpResponseHolder.FLAG_REQUEST_OK){
        			LogUtil.i(tag, "delete success!!!!");
        			// Removes the ids returned by the server from the list before the dialog shows
        			// the success text.
        			listView.deleteUsers(trustResponse.otherIds);
        			if(infoDialog.isShowing()){
        	            infoDialog.updateContent(getString(R.string.submit_success));
        	            handler.postDelayed(new Runnable() {
        	                public void run() {
        	                    ((Activity) context).runOnUiThread(new Runnable() {
        	                        public void run() {
        	                            infoDialog.cancel();
        	                        }
        	                    });
        	                }
        	            }, 1000);
        	        }
        		}else{
        			if(infoDialog.isShowing()){
            			infoDialog.updateContent(getString(R.string.submit_faild));
            			handler.postDelayed(new Runnable() {
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        infoDialog.cancel();
                                    }
                                });
                            }
                        }, 1000);
            		}
        		}
        	}
        }
        // Handles only the response whose task is the most recent create-chat holder. Responses to
        // earlier chat taps fall through.
        if(holder.mTaskHolder.equals(mCreateChatUITaskHolder) && holder instanceof CreateChatUIResponseHolder){
            ClientTaskManager.unregister(this, mCreateChatUITaskHolder);
            if(holder.errorCode!=null){
                if(infoDialog.isShowing()){
                    infoDialog.updateContent(getString(R.string.submit_faild));
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    infoDialog.cancel();
                                }
                            });
                        }
                    }, 1000);
                }
            }else{
                CreateChatUIResponseHolder mModel = (CreateChatUIResponseHolder) holder;
                // On success, the dialog closes at once, with no delay, and ChatsActivity opens
                // with the session id under "session_id".
                if(mModel.responseState == CreateChatUIResponseHolder.FLAG_REQUEST_OK){
                    LogUtil.v(tag, "consume CreateChatUIResponseHolder callback state : "+mModel.toString());
                    Intent intent = new Intent(getActivity(),ChatsActivity.class);
                    intent.putExtra("session_id", mModel.sessionId);
                    if(infoDialog.isShowing()){
                        infoDialog.cancel();
                    }
                    getActivity().startActivity(intent);
                }else{
                    if(infoDialog.isShowing()){
                        infoDialog.updateContent(getString(R.string.submit_faild));
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        infoDialog.cancel();
                                    }
                                });
                            }
                        }, 1000);
                    }
                }
            }

            
        }
        // Reached for every response type other than user-info, polling and account-update,
        // including the trust and create-chat responses handled above.
        isMatch = false;
        }
        return isMatch;
    }

    /**
     * The changed users are not applied one by one; the whole list is fetched again. The three
     * methods that follow do the same.
     */
    private void deleteUserInfos(List<SnsUserModel> users) {
        reloadUsers();
    }

    private void newUserInfos(List<SnsUserModel> users) {
        reloadUsers();
    }

    private void updateUserInfos(List<SnsUserModel> users) {
        reloadUsers();
    }
    
    private void updateLocalUser(List<SnsUserModel> users){
    	reloadUsers();
    }

    /** Reloads the contacts from offset 0, as a changed address book does. */
    private void reloadUsers() {
        isInit = true;
        isFirst = true;
        requestSnsUserList(0);
    }

    /**
     * May be null. Every call on it is guarded.
     */
    private MainAddressFragmentListener mListener;
    
    public void setMainAdressFragmentListener(MainAddressFragmentListener mListener){
    	this.mListener = mListener;
    }
    /**
     * onLoading fires before each page request. onLoadFinished fires after each handled page and
     * whenever the search overlay closes. onSearched fires when the overlay first opens.
     */
    public interface MainAddressFragmentListener{
    	public void onLoading();
    	public void onLoadFinished();
    	public void onSearched();
    }

	@Override
	public void onStart(int offSet) {
		requestSnsUserList(offSet);
	}
	
	private PlatformSelectorView.PlatformSelectorListener mPlatformSelectorListener = new PlatformSelectorView.PlatformSelectorListener(){

		@Override
		public void onItemChoosed(int index) {
			switchPlatform(index);
		}
	};
	
	/**
	 * Overlays an AddressSearchView on rootView, bound to the existing search EditText, and shows
	 * the cancel button. Tapping the overlay closes it.
	 */
	private void showSearchView(){
		cancleSearch.setVisibility(View.VISIBLE);
		searchView1 = (AddressSearchView)LayoutInflater.from(getActivity()).inflate(R.layout.view_address_search, null);
		searchView1.setEditText(searchView);
		searchView1.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSearchView();
				if(mListener!=null){
		    		mListener.onLoadFinished();
		    	}
			}
		});
		rootView.addView(searchView1);
	}
	
	/**
	 * Hides the keyboard, removes and clears the overlay, and nulls the field so the next touch
	 * builds a fresh one. It can be called when no overlay is shown.
	 */
	public void hideSearchView(){
		cancleSearch.setVisibility(View.GONE);
		if(searchView1!=null){
			if(searchView1.getEditText()!=null){
				com.caldelix.uni.util.AppUtils.hideInput(getActivity(), searchView1.getEditText());
			}
			rootView.removeView(searchView1);
			searchView1.clear();
		}
		
		searchView1 = null;
	}

	@Override
	public void onClick(View v) {
		// The cancel button closes the search and reports onLoadFinished. The add button opens
		// AddAccountsActivity.
		switch(v.getId()){
		case R.id.cancle_btn:
			hideSearchView();
			if(mListener!=null){
				mListener.onLoadFinished();
			}
			break;
		case R.id.add_address:
			Intent intent = new Intent(getActivity(),AddAccountsActivity.class);
			getActivity().startActivity(intent);
			break;
		}
	}
	
	/**
	 * listView exists only after onCreateView, hence the null check.
	 */
	public void closeListItem(){
		if(listView!=null){
			listView.closeAllItem();
		}
	}
}
