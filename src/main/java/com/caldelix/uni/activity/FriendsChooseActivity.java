/*
 * Lets the user pick friends and friends of friends, then creates a chat, adds them to an existing
 * chat, or opens the share screen with the new chat. onCreate reads the intent extras and builds
 * the chosen-friends strip and the main FriendsChooseListView. It then asks
 * ConnectedServiceManager for the first page of users, and consumeSync fills or extends the list
 * as pages come back. Taps in the list or search view arrive as Handler messages; each toggles the
 * user in both views and keeps members, the friend pairs sent to the server, in step. The confirm
 * button sends a create or add request chosen by chatType, plus a save of second-degree users, and
 * the activity finishes when that reply reports state 0x9001.
 */
package com.caldelix.uni.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.devsmart.android.ui.HorizontalListView;
import com.caldelix.uni.R;
import com.caldelix.uni.adapter.UsersChoosedAdapter;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.model.CreateChatUIHelpModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfoTaskHolder;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfosRequestHolder;
import com.caldelix.uni.client.store.db.task.query.trust.TrustUserInfosResponseHolder;
import com.caldelix.uni.client.task.chataddui.ChatAddUIRequestHolder;
import com.caldelix.uni.client.task.chataddui.ChatAddUIResponseHolder;
import com.caldelix.uni.client.task.chataddui.ChatAddUITaskHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIRequestHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUIResponseHolder;
import com.caldelix.uni.client.task.createchatui.CreateChatUITaskHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersRequestHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersResponseHolder;
import com.caldelix.uni.client.task.savesnsusers.SaveSnsUsersTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.FriendChooseSearchView;
import com.caldelix.uni.ui.FriendsChooseListView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AppUtils;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.PathMap;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnloadListener so the list's paging calls onStart with the next offset, and
 * OnClickListener for the search field, the cancel button and the confirm button.
 */
public class FriendsChooseActivity extends FatherConsumeActivity implements
FriendsChooseListView.OnloadListener, View.OnClickListener {

    private final String tag = getClass().getSimpleName();

    // 第一位好友的handler_msg.what的值
    public final static int HANDLER_FIRST_RIGHT_CLICK = 1001;

    // 第一位好友的handler_msg.what的值
    public final static int HANDLER_FIRST_LEFT_CLICK = 1002;

    // 第二位好友的handler_msg.what的值
    public final static int HANDLER_SECOND_CLICK = 1003;

    // 第二位好友退出的handler_msg.what的值
    public final static int EXIT_SECOND_CLICK = 1004;

    // 已选择的好友列表
    private HorizontalListView accountsChoosedListView;

    // 资源列表，唯一一份，所有需要选择的资源都将从这里访问
    private FriendsChooseListView chooseList;

    private UsersChoosedAdapter mAccountsChoosedAdapter;

    /**
     * Only used as the query task's mark, turned into a string, so its start value -1 gives the
     * mark "-1".
     */
    private int index = -1;

    /**
     * Stays empty until a HANDLER_FIRST_RIGHT_CLICK message sets it, so a second-degree pick made
     * before any right click is paired with an empty first id.
     */
    private String curUserId = "";

    // 当前SnsUserModel列表
    private ArrayList<SnsUserModel> mySnsUsers;

    private FrameLayout containerView;

    public static final String PARAM_CHOOSE_USER = "param_choose_user";

    public static final String PARAM_USER_ID = "param_user_id";

    public static final String PARAM_SUPER_ID = "param_super_id";

    private Context context;

    private PureInfoDialog infoDialog1;

    /**
     * Comes from the intent extras; it is handed to the list and the search view and counted
     * toward the 40-member limit. In chatType 0 it also supplies the one member sent on confirm.
     */
    public ArrayList<SnsUserModel> choosedMembers;

    private String leftTitle;

    public String sessionId;

    public int chatType;

    public String chatId;

    /**
     * An entry with only firstFriend is a direct friend; one with both ids is a second-degree
     * friend reached through firstFriend. It is created in initView, so the handler and click
     * paths depend on onCreate having run initView first.
     */
    public ArrayList<CreateChatUIHelpModel> members;

    private CreateChatUITaskHolder createChatHolder;

    private CreateChatUIRequestHolder createChatRequest;

    public static final String PARAM_MY_USERS = "my_users";

    public static final String PARAM_CHOOSED_MEMBERS = "choosed_members";

    public static final String FLAG_IS_SHARE = "is_share";

    public static final String PARAM_LEFT_TITLE = "left_title";

    public static final String PARAM_PATH_MAP = "param_path_map";

    public static final String PARAM_SESSION_ID = "session_id";

    public static final String PARAM_CHAT_TYPE = "chat_type";

    public static final String PARAM_CUR_USER = "cur_user";

    public static final String PARAM_SECOND = "second";

    public static final String PARAM_SEARCH = "param_search";

    public static final String PARAM_LOCAL_ID = "param_local_id";

    public static final String PARAM_INIT_CONTENT = "param_init_content";

    /**
     * Passed on unchanged as init_content to the chat or share screen opened after a successful
     * create.
     */
    public String initContent = null;

    private ChatAddUITaskHolder addMembersHolder;

    private SaveSnsUsersTaskHolder saveUsersHolder;

    public SnsUserModel curUser = null;

    /**
     * Decides, for chatType 0 only, whether the passed-in members are sent as secondFriend or as
     * firstFriend ids.
     */
    private boolean isSecond = false;

    private PathMap pMap = null;

    /**
     * One dialog is reused for the first-page loading text, the create or add progress text and
     * the create error text.
     */
    private PureInfoDialog infoDialog = null;

    private Button confirmBtn;

    private Button cancleBtn;

    private TitleView titleView;

    // 输入的内容
    private EditText searchEditText;

    private FriendChooseSearchView searchView;

    private FrameLayout searchLayout;

    private Uri uri = Uri.parse("content://com.caldelix.uni.client/delete/indirect");

    /**
     * When set, a successful create opens ShareActivity instead of ChatsActivity.
     */
    private boolean isShare = false;

    /**
     * Decides whether the next non-empty page replaces the list (setUsers) or is appended
     * (addUsers); the broadcast receiver sets it back to true before reloading from offset 0.
     */
    private boolean isFirst = true;

    /**
     * Built while the activity is constructed, so it runs messages on that thread's looper; the
     * list view and the search view both post their taps here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.v(tag, "handle msg.what : " + msg.what);
            switch (msg.what) {
                case HANDLER_FIRST_LEFT_CLICK: {
                    Bundle bundle = msg.getData();
                    SnsUserModel u = (SnsUserModel) bundle.getParcelable(FriendsChooseActivity.PARAM_CHOOSE_USER);
                    // The toggle in the strip and list happens first; the loop below then adds or
                    // drops the matching friend pair.
                    chooseItem(u);
                    boolean exist = true;
                    CreateChatUIHelpModel deleteM = null;
                    // deleteM keeps the last entry whose firstFriend matches. A found entry means
                    // the friend was already picked, so it is removed and no new one is added.
                    for (CreateChatUIHelpModel m : members) {
                        if (m.firstFriend.equals(u.userId)) {
                            exist = false;
                            deleteM = m;
                        }
                    }
                    // When nothing matched, deleteM is null, and this remove finds nothing because
                    // members only ever receives new objects.
                    members.remove(deleteM);
                    if (exist) {
                        CreateChatUIHelpModel createChat = new CreateChatUIHelpModel();
                        createChat.firstFriend = u.userId;
                        members.add(createChat);
                    }
                    break;
                }
                case HANDLER_FIRST_RIGHT_CLICK: {
                    // The friend whose second-degree list is opened is the first id of the entries
                    // HANDLER_SECOND_CLICK adds.
                    curUserId = msg.getData().getString(FriendsChooseActivity.PARAM_USER_ID);
                    break;
                }
                case HANDLER_SECOND_CLICK: {
                    Bundle bundle = msg.getData();
                    SnsUserModel u = (SnsUserModel) bundle.getParcelable(FriendsChooseActivity.PARAM_CHOOSE_USER);
                    chooseItem(u);
                    boolean exist = true;
                    CreateChatUIHelpModel deleteM = null;
                    for (CreateChatUIHelpModel m : members) {
                        // Direct-friend entries have no secondFriend, hence the null check before
                        // comparing.
                        if (m.secondFriend != null && m.secondFriend.equals(u.userId)) {
                            deleteM = m;
                            exist = false;
                        }
                    }
                    members.remove(deleteM);
                    if (exist) {
                        CreateChatUIHelpModel createChat = new CreateChatUIHelpModel();
                        // Pairs the tapped user with the friend last opened by a right click, e.g.
                        // curUserId "a" and tapped "b" give the pair ("a", "b").
                        createChat.firstFriend = curUserId;
                        createChat.secondFriend = u.userId;
                        members.add(createChat);
                    }
                    break;
                }
                // Any other what value, including EXIT_SECOND_CLICK, is ignored here.
                default: {
                    break;
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friend_choose);
        searchEditText = (EditText) this.findViewById(R.id.friend_choose_search);
        searchEditText.setOnClickListener(this);
        Intent intent = this.getIntent();
        sessionId = intent.getStringExtra(FriendsChooseActivity.PARAM_SESSION_ID);
        leftTitle = intent.getStringExtra(FriendsChooseActivity.PARAM_LEFT_TITLE);

        titleView = (TitleView) findViewById(R.id.friends_choose_title_view);
        titleView.setTitle(this.getString(R.string.friend_choose));
        titleView.showRight(true);
        titleView.changeRightText(this.getString(R.string.dialog_cancle));
        cancleBtn = (Button) findViewById(R.id.cancle_btn);
        cancleBtn.setVisibility(View.GONE);
        cancleBtn.setOnClickListener(this);

        // 注册广播
        receiver = new BroadcastReceiverFriendChoose();
        // Any broadcast with action broadcast_choose_change reloads the list from offset 0;
        // onDestroy unregisters this receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_choose_change");
        registerReceiver(receiver, filter);

        titleView.setTitleListener(new TitleView.TitleViewListener() {

            @Override
            public void onInitialized(TitleView view) {

            }

            @Override
            public void onLeftButtonClicked(View v) {

            }

            @Override
            public void onRightButtonClicked(View v) {
                FriendsChooseActivity.this.finish();
                FriendsChooseActivity.this.overridePendingTransition(R.anim.down_open, R.anim.top_close);
            }
        });

        if (this.getIntent().hasExtra(FriendsChooseActivity.FLAG_IS_SHARE)) {
            isShare = this.getIntent().getBooleanExtra(FriendsChooseActivity.FLAG_IS_SHARE, false);
        }
        mySnsUsers = intent.getParcelableArrayListExtra(FriendsChooseActivity.PARAM_MY_USERS);
        choosedMembers = intent.getParcelableArrayListExtra(FriendsChooseActivity.PARAM_CHOOSED_MEMBERS);

        // Without the extra, chatType is 2, so confirm creates a new chat.
        chatType = intent.getIntExtra(FriendsChooseActivity.PARAM_CHAT_TYPE, 2);
        isSecond = intent.getBooleanExtra(FriendsChooseActivity.PARAM_SECOND, false);

        initContent = intent.getStringExtra(FriendsChooseActivity.PARAM_INIT_CONTENT);

        context = this;
        // The loading text stays up until the first user-list reply reaches consumeSync, which
        // cancels it.
        infoDialog = new PureInfoDialog(this, "", true);
        infoDialog.show();
        infoDialog.updateContent(context.getString(R.string.custom_listview_loading));
        this.searchLayout = (FrameLayout) this.findViewById(R.id.friend_choose_layout);
        // Order matters: initView calls updateConfirmBtn, which reads mAccountsChoosedAdapter and
        // this.context, so both must already be set.
        this.initAccountsChoosedList();
        this.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search view first and only leaves the screen when no search view is
        // showing.
        if (searchView != null) {
            hideSearchView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles a user: a user already in the strip is removed from the strip and the list, and any
     * other user is added to both. The confirm button label is refreshed at the end.
     */
    private void chooseItem(SnsUserModel u) {
        // Membership is tested against the strip's list, case-insensitively, through containUid.
        if (containUid(u.userId)) {
            mAccountsChoosedAdapter.deleteAccountsChoosedItemByUid(u.userId);
            chooseList.deleteAccountsChoosedList(u);
        } else {
            mAccountsChoosedAdapter.addAccountsChoosedItem(u);
            chooseList.addAccountsChoosedList(u);
        }
        mAccountsChoosedAdapter.notifyDataSetChanged();
        chooseList.setChoosedMembers(choosedMembers);
        List<CreateChatUIHelpModel> choosedList = new ArrayList<CreateChatUIHelpModel>();
        for (CreateChatUIHelpModel helpModel : members) {
            if (u.userId.equals(helpModel.firstFriend) || u.userId.equals(helpModel.secondFriend)) {
                choosedList.add(helpModel);
            }
        }
        members.remove(choosedList);
        this.updateConfirmBtn();
    }

    private void initAccountsChoosedList() {
        accountsChoosedListView = (HorizontalListView) findViewById(R.id.friend_choose_accounts_choosed_list);
        mAccountsChoosedAdapter = new UsersChoosedAdapter(this);
        accountsChoosedListView.setAdapter(mAccountsChoosedAdapter);
        mAccountsChoosedAdapter.notifyDataSetChanged();
        accountsChoosedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                LogUtil.v(tag, "location : " + arg3);
                // The user is read before deleting, because after the delete the same position
                // holds the next item.
                SnsUserModel u = mAccountsChoosedAdapter.getAccountsChoosedList().get((int) arg3);
                mAccountsChoosedAdapter.deleteAccountsChoosedItem(arg3);
                mAccountsChoosedAdapter.notifyDataSetChanged();

                chooseList.setAccountsChoosedList(mAccountsChoosedAdapter.getAccountsChoosedList());
                if (FriendsChooseActivity.this.choosedMembers != null) {
                    chooseList.setChoosedMembers(choosedMembers);
                }
                chooseList.setAccountsChoosedList(mAccountsChoosedAdapter.getAccountsChoosedList());
                CreateChatUIHelpModel deleteM = null;
                // Drops the last entry naming the user as either friend, so removing a chip also
                // removes that user's pair from what confirm sends.
                for (CreateChatUIHelpModel m : members) {
                    if (m.firstFriend != null && u.userId.equals(m.firstFriend)) {
                        deleteM = m;
                    }
                    if (m.secondFriend != null && u.userId.equals(m.secondFriend)) {
                        deleteM = m;
                    }
                }
                members.remove(deleteM);
                FriendsChooseActivity.this.updateConfirmBtn();
            }
        });
    }

    /**
     * Wires the confirm button, creates the empty members list and the single
     * FriendsChooseListView, then asks for the first page at offset 0.
     */
    private void initView() {
        confirmBtn = (Button) findViewById(R.id.friend_choose_confirm);
        confirmBtn.setOnClickListener(this);
        updateConfirmBtn();
        members = new ArrayList<CreateChatUIHelpModel>();
        pMap = getIntent().getParcelableExtra(FriendsChooseActivity.PARAM_PATH_MAP);
        containerView = (FrameLayout) findViewById(R.id.main_address_container);
        // The list gets this activity's handler, which is how its taps reach the HANDLER_* cases
        // above.
        chooseList = new FriendsChooseListView(this, handler, choosedMembers);
        chooseList.setChoosedMembers(FriendsChooseActivity.this.choosedMembers);
        chooseList.setLoadingListener(this);
        chooseList.setRefrushable(true);
        containerView.addView(chooseList);

        requestSnsUserList(0);
    }

    /**
     * Case-insensitive; returns false when the strip's list is null or holds no user with that id.
     */
    public boolean containUid(String UId) {
        List<SnsUserModel> accounts = mAccountsChoosedAdapter.getAccountsChoosedList();
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).userId.equalsIgnoreCase(UId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a one-letter site id to its platform button drawable; any letter not listed falls back
     * to the skyrock drawable. siteId must not be null, since equals is called on it.
     */
    private int getPlatformIcon(String siteId) {
        int iconId = 0;
        if (siteId.equals("f")) {
            iconId = R.drawable.platform_facebook_btn;
        } else if (siteId.equals("s")) {
            iconId = R.drawable.platform_sina_btn;
        } else if (siteId.equals("q")) {
            iconId = R.drawable.platform_qq_btn;
        } else if (siteId.equals("t")) {
            iconId = R.drawable.platform_twitter_btn;
        } else if (siteId.equals("k")) {
            iconId = R.drawable.platform_linkedin_btn;
        } else if (siteId.equals("g")) {
            iconId = R.drawable.platform_google_btn;
        } else if (siteId.equals("x")) {
            iconId = R.drawable.platform_xing_btn;
        } else if (siteId.equals("v")) {
            iconId = R.drawable.platform_vk_btn;
        } else if (siteId.equals("r")) {
            iconId = R.drawable.platform_renren_btn;
        } else {
            iconId = R.drawable.platform_skyrock_btn;
        }
        return iconId;
    }

    /**
     * Asks for one page of up to UtilsConstants.QUERY_DB_LIMIT users starting at offSet; the reply
     * comes back through consumeSync as a TrustUserInfosResponseHolder.
     */
    private void requestSnsUserList(int offSet) {
        TrustUserInfoTaskHolder mQueryUserInfoTaskHolder = new TrustUserInfoTaskHolder();
        mQueryUserInfoTaskHolder.setMark(index + "");
        mQueryUserInfoTaskHolder.buildMark();
        // The task holder is registered before the request is sent, and consumeSync unregisters it
        // once a reply without an error arrives.
        if (ClientTaskManager.register(this, mQueryUserInfoTaskHolder)) {
            LogUtil.e(tag, "db query userinfo task register success");
        }
        TrustUserInfosRequestHolder mQueryUserInfosRequestHolder = new TrustUserInfosRequestHolder();
        mQueryUserInfosRequestHolder.setLimit(UtilsConstants.QUERY_DB_LIMIT);
        mQueryUserInfosRequestHolder.setOffset(offSet);
        mQueryUserInfosRequestHolder.setTaskHolder(mQueryUserInfoTaskHolder);
        ConnectedServiceManager.send(this,
                mQueryUserInfoTaskHolder,
                mQueryUserInfosRequestHolder,
                TrustUserInfosRequestHolder.class);
    }

    @Override
    protected void consumeAsync(ResponseHoldable holder) {

    }

    @Override
    protected boolean consumeSync(ResponseHoldable holder) {
        if (holder instanceof TrustUserInfosResponseHolder) {
            // On an error the reply is refused and the task holder stays registered.
            if (holder.errorCode != null) {
                return false;
            }
            try {
                unregister(holder.mTaskHolder);
                TrustUserInfosResponseHolder mResponseHolder = (TrustUserInfosResponseHolder) holder;
                if (mResponseHolder.userList != null && !mResponseHolder.userList.isEmpty()) {
                    // For example, the first page of 20 users replaces the list, and a later page
                    // from onStart is appended to it.
                    if (isFirst) {
                        chooseList.setUsers(mResponseHolder.userList, mResponseHolder.ended);
                    } else {
                        chooseList.addUsers(mResponseHolder.userList, mResponseHolder.ended);
                    }
                    chooseList.getLoadingView().hidehooseEmpty();
                    isFirst = false;
                } else {
                    // An empty first page swaps the loading view for the empty view; an empty
                    // later page leaves the list as it is.
                    if (isFirst) {
                        chooseList.getLoadingView().hideLoading();
                        chooseList.getLoadingView().showChooseEmpty();
                    }

                }
                // Cancelling here closes the loading dialog shown in onCreate once any page
                // arrives.
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else if (holder instanceof CreateChatUIResponseHolder) {
            CreateChatUIResponseHolder mHolder = (CreateChatUIResponseHolder) holder;
            // Only responseState 0x9001 leads to opening the new chat; any other state replaces
            // the dialog text with the creat_error string and keeps this screen.
            if (mHolder.responseState == 0x9001) {
                LogUtil.v(tag, "create session success sessionId:" + mHolder.sessionId);
                LogUtil.v(tag, "create session success chatId:" + mHolder.chatId);
                Intent intent;
                // The share screen also gets share_choosed_friends so it can tell it was reached
                // from this chooser.
                if (isShare) {
                    intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("share_choosed_friends", true);
                } else {
                    intent = new Intent(context, ChatsActivity.class);
                }
                intent.putExtra("session_id", mHolder.sessionId);
                intent.putExtra("init_content", initContent);
                intent.putExtra("is_create", true);
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
                context.startActivity(intent);
                // The chooser closes after starting the next screen.
                finish();
            } else {
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.updateContent(context.getString(R.string.creat_error));
                }

            }
        } else if (holder instanceof SaveSnsUsersResponseHolder) {
            LogUtil.v(tag, "respsonse saveSecondUsers");
            // Only unregisters the save task; the reply's content is not used.
            ClientTaskManager.unregister(this, saveUsersHolder);
        } else if (holder instanceof ChatAddUIResponseHolder) {
            ChatAddUIResponseHolder addHolder = (ChatAddUIResponseHolder) holder;
            // Only state 0x9001 returns RESULT_OK and closes the screen; with any other state the
            // progress dialog stays open.
            if (addHolder.responseState == 0x9001) {
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
                LogUtil.v(tag, "respsonse ChatAddUIResponseHolder");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onStart(int offSet) {
        requestSnsUserList(offSet);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn: {
                hideSearchView();
                break;
            }
            case R.id.friend_choose_search: {
                showSearchView();
                break;
            }
            case R.id.friend_choose_confirm: {
                // Type 2 sends members as built from taps, type 0 first appends one entry from the
                // passed-in members, and type 1 adds members to the chat named by sessionId. Each
                // branch also saves the second-degree users.
                if (chatType == 2) {
                    createChat();
                    saveChatUsers();
                } else if (chatType == 0) {
                    CreateChatUIHelpModel member = new CreateChatUIHelpModel();
                    // The same entry is overwritten on each pass, so only the last passed-in
                    // user's id ends up in it; an empty list adds an entry with neither id set.
                    for (SnsUserModel user : choosedMembers) {
                        if (isSecond) {
                            member.secondFriend = user.userId;
                        } else {
                            member.firstFriend = user.userId;
                        }
                    }
                    members.add(member);
                    createChat();
                    saveChatUsers();
                } else if (chatType == 1) {
                    addChatMembers();
                    saveChatUsers();
                }
                break;
            }
        }
    }

    /**
     * Reloads the user list from the first page when a broadcast_choose_change broadcast arrives.
     */
    public class BroadcastReceiverFriendChoose extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.v(tag, "BroadcastReceiverFriendChoose");
            // Reset first so the reloaded first page replaces the list instead of being appended.
            isFirst = true;
            requestSnsUserList(0);
        }
    }

    private BroadcastReceiverFriendChoose receiver;

    private void updateConfirmBtn() {

        // With 3 users in the strip the button is clickable, uses the visible color and reads the
        // confirm string plus "(3)"; with none it is not clickable and shows the plain string.
        if (mAccountsChoosedAdapter.getCount() > 0) {
            confirmBtn.setClickable(true);
            confirmBtn.setTextColor(getResources().getColor(R.color.choose_ok_visible));
            confirmBtn.setText(this.context.getString(R.string.friend_choose_confirm_str) + "("
                    + mAccountsChoosedAdapter.getCount() + ")");
        } else {
            confirmBtn.setClickable(false);
            confirmBtn.setTextColor(getResources().getColor(R.color.choose_ok_invisible));
            confirmBtn.setText(this.context.getString(R.string.friend_choose_confirm_str));
        }
    }

    /**
     * Sends a create-chat request with members, unless the limit check below stops it. onClick
     * calls saveChatUsers right after, whether or not the request went out.
     */
    private void createChat() {

        Integer size = 0;
        if (choosedMembers == null) {
            size = 0;
        } else {
            size = choosedMembers.size();
        }
        // Counts pairs from taps plus passed-in members: 38 pairs and 3 passed in give 41, so only
        // the group_top dialog is shown, while 37 and 3 give 40 and the request is sent.
        if ((members.size() + size) > 40) {
            infoDialog1 = new PureInfoDialog(this, this.getString(R.string.group_top), false, true);
            infoDialog1.show();
            infoDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {

                }
            });
        } else {
            // The shared dialog shows the progress text until consumeSync cancels it or swaps in
            // the error text.
            infoDialog.show();
            infoDialog.updateContent(context.getString(R.string.defaule_account_loading));

            LogUtil.v(tag, "execute create session");
            createChatHolder = new CreateChatUITaskHolder();
            createChatHolder.buildMark();
            if (ClientTaskManager.register(this, createChatHolder)) {
                LogUtil.e(tag, "db createChatHoldertask register success");
            }
            createChatRequest = new CreateChatUIRequestHolder();
            createChatRequest.meId = null;
            // The members list itself is handed to the request, not a copy made here.
            createChatRequest.members = members;
            ConnectedServiceManager.send(this, createChatHolder, createChatRequest, null);

        }

    }

    /**
     * Same 40-member check as createChat, but sends members to the existing chat named by the
     * sessionId extra. The reply is handled in the ChatAddUIResponseHolder branch of consumeSync.
     */
    private void addChatMembers() {
        Integer size = 0;
        if (choosedMembers == null) {
            size = 0;
        } else {
            size = choosedMembers.size();
        }
        if ((members.size() + size) > 40) {
            infoDialog1 = new PureInfoDialog(this, this.getString(R.string.group_top), false, true);
            infoDialog1.show();
            infoDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {

                }
            });
        } else {
            infoDialog.show();
            infoDialog.updateContent(context.getString(R.string.defaule_account_loading));
            LogUtil.v(tag, "execute add group members");
            addMembersHolder = new ChatAddUITaskHolder();
            addMembersHolder.buildMark();
            if (ClientTaskManager.register(this, addMembersHolder)) {
                LogUtil.e(tag, "db add group members task register success");
            }
            ChatAddUIRequestHolder addMemberRequester = new ChatAddUIRequestHolder();
            addMemberRequester.sessionId = sessionId;
            addMemberRequester.members = members;
            ConnectedServiceManager.send(this, addMembersHolder, addMemberRequester, null);
        }
    }

    /**
     * Sends the second-degree users among the chosen ones to be stored, so friends of friends
     * picked here are saved locally.
     */
    private void saveChatUsers() {
        LogUtil.v(tag, "execute saveChatUsers");
        saveUsersHolder = new SaveSnsUsersTaskHolder();
        saveUsersHolder.buildMark();
        if (ClientTaskManager.register(this, saveUsersHolder)) {
            LogUtil.e(tag, "db saveUsersHolder task register success");
        }
        SaveSnsUsersRequestHolder saveUsersRequest = new SaveSnsUsersRequestHolder();

        ArrayList<SnsUserModel> saveUsers = new ArrayList<SnsUserModel>();
        // A strip user is added once for each entry naming it as secondFriend; direct-friend
        // entries add nothing. For example, the pair ("a", "b") with "b" in the strip adds "b".
        for (CreateChatUIHelpModel m : members) {
            List<SnsUserModel> couchMembers = mAccountsChoosedAdapter.getAccountsChoosedList();
            for (SnsUserModel u : couchMembers) {
                if (m.secondFriend != null && m.secondFriend.equals(u.userId)) {
                    saveUsers.add(u);
                }

            }
        }
        saveUsersRequest.users = saveUsers;
        ConnectedServiceManager.send(this, saveUsersHolder, saveUsersRequest, null);

    }

    /**
     * Builds the search view only once while it is open; it shares the strip's list, the passed-in
     * members and the handler, so picks made while searching follow the same message path.
     */
    private void showSearchView() {
        if (searchView == null) {
            searchView = new FriendChooseSearchView(context,
                    mAccountsChoosedAdapter.getAccountsChoosedList(),
                    choosedMembers,
                    handler);
            // Hands the existing search field to the search view so it works from that field's
            // text.
            searchView.setEditText(searchEditText);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSearchView();
                }
            });
            titleView.setVisibility(View.GONE);
            searchLayout.addView(searchView);
            cancleBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard, detaches and clears the search view, then always restores the title and
     * hides the cancel button, even when no search view was open.
     */
    private void hideSearchView() {
        if (searchView != null) {
            if(searchView.getEditText() != null){
                AppUtils.hideInput(this, searchView.getEditText());
            }
            searchLayout.removeView(searchView);
            searchView.clear();
        }
        // Setting it to null lets showSearchView build a fresh view next time and lets back leave
        // the screen.
        searchView = null;
        titleView.setVisibility(View.VISIBLE);
        cancleBtn.setVisibility(View.GONE);
    }

}
