/*
 * Runs the screen where a user binds and unbinds third-party social accounts and then continues
 * into the app. The account adapter posts bind and unbind clicks to the shared handler. A bind
 * opens a per-platform OAuth activity, reads the stored token on return and sends it as a login
 * task. Replies come back through consumeSync, which can ask the user to select accounts and then
 * saves them. Only after the save reply are the accounts merged into snsUserModels and the list
 * refreshed. The shared state across these steps is networkState, the loading dialog, and the temp
 * account list with its target local id.
 */
package com.caldelix.uni.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.adapter.ConnectedAccountsAdapter;
import com.caldelix.uni.app.ApplicationListener;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectSendModel;
import com.caldelix.uni.client.socket.model.action.account.select.AccountSelectTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.account.unbind.UnbindTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.task.login.LoginTaskHolder;
import com.caldelix.uni.client.task.login.LoginTaskRequestHolder;
import com.caldelix.uni.client.task.login.LoginTaskResponseHolder;
import com.caldelix.uni.client.task.savemyaccount.SaveMyAccountRequestHolder;
import com.caldelix.uni.client.task.savemyaccount.SaveMyAccountResponseHolder;
import com.caldelix.uni.client.task.savemyaccount.SaveMyAccountTaskHolder;
import com.caldelix.uni.fragment.GuideFragment;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.oauth.AccessTokenByType;
import com.caldelix.uni.oauth.FacebookShareActivity;
import com.caldelix.uni.oauth.OAuthFacebookActivity;
import com.caldelix.uni.oauth.OAuthGooglePlusActivity;
import com.caldelix.uni.oauth.OAuthLinkedinActivity;
import com.caldelix.uni.oauth.OAuthRenRenActivity;
import com.caldelix.uni.oauth.OAuthSinaActivity;
import com.caldelix.uni.oauth.OAuthSkyrockActivity;
import com.caldelix.uni.oauth.OAuthTencentActivity;
import com.caldelix.uni.oauth.OAuthTwitterActivity;
import com.caldelix.uni.oauth.OAuthVKActivity;
import com.caldelix.uni.oauth.OAuthXingActivity;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.BindConfirmDialog;
import com.caldelix.uni.ui.ImitateListView;
import com.caldelix.uni.ui.PureInfoDialog;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AccessTokenKeeperTool;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;
import com.prinolix.utils.network.NetworkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***********************************************
 * 登陆界面
 ***********************************************/
@SuppressLint("HandlerLeak")
public class LoginActivity extends FatherFragmentConsumeActivity implements View.OnClickListener {

    private final String TAG = LoginActivity.class.getSimpleName();

    /**
     * List widget that shows the bound accounts. It is fed by connectAdapter and redrawn by
     * updateView through notifyDataSetInvalidated.
     */
    private ImitateListView sessionsView;
    /**
     * Adapter that renders each account row. It is given the shared handler so its bind and unbind
     * buttons arrive as HANDLER_BIND_CLICK and HANDLER_UNBIND_CLICK messages.
     */
    private ConnectedAccountsAdapter connectAdapter;
    private Button                   adviceBtn;                 // 业务咨询
    private Button                   startBtn;                  // 推荐合作伙伴“开始”
    private Context                  mContext;

    /**
     * Single loading dialog shared by showLoading, doneLoading and hideLoading. It is created in
     * onCreate before any bind can start. Handler messages 4097, -1 and -2 cancel it.
     */
    private PureInfoDialog           infoDialog                  = null;

    // ==================节点相关==================
    private TitleView                mTitleView;

    // ==================登陆界面处理==================
    /** 保存界面显示的第三方用户信息 */
    private Map<String, SnsUserModel> snsUserModels;
    /** 获取的第三方信息 */
    private ArrayList<SnsUserModel> tempUserModels;

    /**
     * Set to true after a successful bind or unbind. onFinish reads it to decide whether to
     * restart MainActivity with the updated account list.
     */
    private boolean                  ACCOUNT_CHANGED            = false;

    /**
     * The top login panel and the title bar are shown in turn, depending on isLogin: the panel for
     * a login launch, the title bar with a back button otherwise.
     */
    private ViewGroup                loginTopView;
    private ViewGroup                guideView;
    private GuideFragment            guideFragment;

    private FragmentManager          mFragmentManager;
    private FragmentTransaction      mFragmentTransaction;

    private boolean                  switchShield;

    /**
     * Local id returned with a login response. saveMyAccount sends it together with
     * tempUserModels.
     */
    private String                   tempTargetLocalId;

    /**
     * Token of the platform being bound. It is re-read from AccessTokenKeeperTool each time an
     * OAuth activity returns RESULT_OK.
     */
    private AccessTokenByType        token;

    /**
     * Stays true unless the launch intent carries "flag_sns_user". It is passed to the adapter and
     * makes onFinish finish quietly when no account is bound.
     */
    private boolean                  isFirst                     = true;

    private boolean                  isLogin                     = true;
    /**
     * Launch status from the intent. PARAM_IS_STATUS_MULTI_CLIENT_LOGIN shows a multi-device
     * notice one second after onCreate.
     */
    private int                      isStatus                    = PARAM_IS_STATUS_NORMAL;

    /**
     * Task holder registered once in onCreate. Every bind request is sent through it, so its
     * replies reach consumeSync as LoginTaskResponseHolder.
     */
    private LoginTaskHolder          mLoginTaskHolder;

    /**
     * Bundle key under which the adapter puts the platform number in bind and unbind click
     * messages.
     */
    public static final String       CLICK_PLATFORM              = "platform";

    // 0/1: 网络不可用/可用, 3/4: 连接断开/已连接
    private int                      networkState                = 0;

    /**
     * Message codes for the shared handler. The adapter sends bind and unbind clicks, and
     * GuideFragment, which gets the same handler, sends the hide-guide request.
     */
    public static final int          HANDLER_BIND_CLICK          = 10;
    public static final int          HANDLER_UNBIND_CLICK        = 11;
    public static final int          HANDLER_HIDE_GUIDE          = 15;

    private boolean                  showGuideFlag               = false;

    /**
     * infoDialog1 is the connection-failed dialog shown by networkChanged. infoDialog3 is the
     * empty-list tip shown by the start button. Both are kept so they can be cancelled later.
     */
    private PureInfoDialog           infoDialog1;
    private PureInfoDialog           infoDialog3;

    /**
     * Set when a bind response says this is the user's first login. The platform and user id kept
     * beside it are used for one share prompt once the account save succeeds.
     */
    private boolean                  isFirstLogin                = false;
    public static final String       FLAG_ADDED_PLATFORM_IDS     = "added_platform_ids";
    private int                      firstPlatform               = 0;

    public static final String       PARAM_IS_LOGIN              = "is_login";
    public static final String       PARAM_IS_SHOW_GUIDE         = "is_guide";
    public static final int          PARAM_IS_STATUS_NORMAL      = 0;
    public static final int          PARAM_IS_STATUS_MULTI_CLIENT_LOGIN = 1;
    public static final String       PARAM_IS_STATUS             = "is_status";

    /**
     * Listener registered with ConnectedApplication in onCreate and removed in onDestroy. It keeps
     * networkState current and closes or opens the connection-failed dialog as the socket goes
     * down or comes back.
     */
    private ApplicationListener      mListener                   = new ApplicationListener() {

                                                                     @Override
                                                                     public void onSocketConnectStateChanged(boolean connceted) {
                                                                         // Binding and unbinding proceed only when
                                                                         // networkState is 4. Any other value sends them to
                                                                         // networkChanged or to a toast.
                                                                         networkState = connceted ? 4 : 3;
                                                                         // A drop while the loading dialog is up means a bind
                                                                         // is in flight. networkChanged replaces the loading
                                                                         // dialog with the connection-failed notice.
                                                                         if (!connceted) {
                                                                             if (infoDialog != null
                                                                                     && infoDialog
                                                                                             .isShowing()) {
                                                                                 networkChanged();
                                                                             }
                                                                         } else {// 链接可用
                                                                             // Once the socket reconnects, the connection-failed
                                                                             // notice is no longer true, so it is dismissed.
                                                                             if (infoDialog1 != null
                                                                                     && infoDialog1
                                                                                             .isShowing()) {
                                                                                 infoDialog1
                                                                                         .cancel();
                                                                             }
                                                                         }

                                                                     }

                                                                     @Override
                                                                     public void onSocketConnectting() {
                                                                     }

                                                                     /**
                                                                      * 网络变化
                                                                      */
                                                                     @Override
                                                                     public void onNetworkStateChanged(
                                                                             NetworkModel nNetworkModel) {
                                                                         // These values overwrite a socket state of 3 or 4.
                                                                         // After any network change, bind clicks are refused
                                                                         // until the socket reports connected again.
                                                                         if (nNetworkModel.enable) {
                                                                             networkState = 1;
                                                                         } else {
                                                                             networkState = 0;
                                                                         }
                                                                     }

                                                                     /**
                                                                      * 没处理
                                                                      */
                                                                     @Override
                                                                     public void onTokenInvalid() {
                                                                     }

                                                                     @Override
                                                                     public void onBinded(
                                                                             boolean binded) {

                                                                     }

                                                                     @Override
                                                                     public boolean onForceLogout() {
                                                                         // The forced-logout screen gets this class in the
                                                                         // "cls" extra. Returning true tells the caller that
                                                                         // the event was handled.
                                                                         Intent intent = new Intent(
                                                                                 LoginActivity.this,
                                                                                 ForceLogoutActivity.class);
                                                                         intent.putExtra("cls",
                                                                                 LoginActivity.class);
                                                                         startActivity(intent);

                                                                         return true;
                                                                     }

                                                                     @Override
                                                                     public boolean onVersionUpdate(
                                                                             VersionModel model) {
                                                                         return false;
                                                                     }

                                                                 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, so these two calls cannot
        // be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.oauth_login);

        mContext = this;
        switchShield = false;
        Intent intent = getIntent();
        // isLogin defaults to true and the status defaults to normal, so a bare launch intent
        // shows the login panel with no notice.
        isLogin = intent.getBooleanExtra(PARAM_IS_LOGIN, true);
        isStatus = intent.getIntExtra(PARAM_IS_STATUS, PARAM_IS_STATUS_NORMAL);
        showGuideFlag = intent.getBooleanExtra(PARAM_IS_SHOW_GUIDE, false);

        // titlebar header
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitle(getString(R.string.aite_title));
        mTitleView.showLeft(true);
        mTitleView.changeLeftBackground(getString(R.string.title_bar_back),
                R.drawable.return_btn);
        mTitleView.setTitleListener(new TitleView.TitleViewListener() {

            @Override
            public void onInitialized(TitleView view) {

            }

            @Override
            public void onRightButtonClicked(View v) {

            }

            @Override
            public void onLeftButtonClicked(View v) {
                onFinish();
            }
        });

        // Example: a launch with PARAM_IS_LOGIN false hides the login panel and shows the title
        // bar, whose left button calls onFinish.
        loginTopView = (ViewGroup) findViewById(R.id.login_top);
        if (isLogin) {
            loginTopView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        } else {
            loginTopView.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
        }

        token = new AccessTokenByType();

        adviceBtn = (Button) findViewById(R.id.advice_btn);
        adviceBtn.setOnClickListener(this);
        startBtn = (Button) findViewById(R.id.start_btn);
        startBtn.setOnClickListener(this);

        // A "flag_sns_user" list means accounts are already bound. Each one goes into the map
        // under its platform key, and an UnbindTaskHolder marked with its userId is registered so
        // server unbind replies reach consumeSync. If two accounts share a platform, the later one
        // replaces the earlier one in the map, but the adapter still gets the full list.
        if (intent.hasExtra("flag_sns_user")) {
            isFirst = false;

            ArrayList<SnsUserModel> models = intent
                    .getParcelableArrayListExtra("flag_sns_user");
            snsUserModels = new HashMap<String, SnsUserModel>();
            // 注册UnbindTaskHolder
            for (SnsUserModel snsUserModel : models) {
                snsUserModels.put(snsUserModel.platform, snsUserModel);
                UnbindTaskHolder mUnbindTaskHolder = new UnbindTaskHolder();
                mUnbindTaskHolder.setMark(snsUserModel.userId);
                register(mUnbindTaskHolder);

            }
            connectAdapter = new ConnectedAccountsAdapter(mContext, models, isFirst);

        } else {
            connectAdapter = new ConnectedAccountsAdapter(mContext);
        }

        // The handler field is initialised when the activity is constructed, so it already exists
        // here. Every row click is routed through it.
        connectAdapter.setHandler(handler);

        // Loads the stored tokens into the adapter before the list is first drawn. checkTokens
        // needs only connectAdapter, which was set just above.
        checkTokens();

        sessionsView = (ImitateListView) findViewById(R.id.login_account);
        sessionsView.setAdapter(connectAdapter);

        // The loading dialog must exist before setupView and before any bind click, because
        // showLoading calls show on it without a null check.
        infoDialog = new PureInfoDialog(this, "", true);
        // setupView ends in updateView, which needs sessionsView and connectAdapter, so this call
        // has to come after both are set.
        setupView();
        // 注册网络绑定任务
        mLoginTaskHolder = new LoginTaskHolder();
        // register reports whether the holder was accepted. Only success is logged, and a failure
        // is not handled here.
        if (register(mLoginTaskHolder)) {
            LogUtil.e(TAG, "bind task register success");
        }

        ConnectedApplication.register(mListener);

        // The multi-device notice is posted with a one-second delay on the shared handler, so
        // onDestroy's removeCallbacksAndMessages drops it if the screen closes first.
        if (isStatus == PARAM_IS_STATUS_MULTI_CLIENT_LOGIN) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    new AlertDialog.Builder(mContext)
                            .setTitle(
                                    mContext.getString(R.string.dialog_multi_device_title))
                            .setMessage(
                                    mContext.getString(
                                            R.string.dialog_multi_device_message))
                            .setPositiveButton(
                                    mContext.getString(R.string.dialog_ok),
                                    null)
                            .show();
                }
            }, 1000);
        }

    }

    /**
     * Requires mFragmentManager, which setupView assigns before calling this. The fragment gets
     * the handler so it can later post HANDLER_HIDE_GUIDE.
     */
    private void showGuide() {
        guideFragment = new GuideFragment();
        guideFragment.setHandler(handler);
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.add(R.id.main_guide_container, guideFragment).commit();
    }

    /**
     * Runs only on HANDLER_HIDE_GUIDE, so guideFragment is the instance added by showGuide. The
     * field is cleared and the container hidden after the remove is committed.
     */
    private void hideGuide() {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.remove(guideFragment).commit();
        guideFragment = null;
        guideView.setVisibility(View.GONE);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.v(TAG, "handle msg.what : " + msg.what);
            Bundle mBundle;
            int platform;
            switch (msg.what) {
            // Codes 4097, -1 and -2 all do the same thing: rebuild the list from snsUserModels and
            // dismiss the loading dialog. 4097 follows a new account being added, -1 follows a
            // removal, and -2 follows a bind failure.
            case 4097:
                updateView();
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
                break;

            case -1:// 更新界面
                updateView();
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
                break;
            case -2:
                updateView();
                if (infoDialog != null && infoDialog.isShowing()) {
                    infoDialog.cancel();
                }
                break;
            // 绑定
            case HANDLER_BIND_CLICK:
                mBundle = msg.getData();
                platform = mBundle.getInt(CLICK_PLATFORM);
                bindBtnClick(platform);
                break;
            // 解绑
            case HANDLER_UNBIND_CLICK:
                mBundle = msg.getData();
                platform = mBundle.getInt(CLICK_PLATFORM);
                unBindClick(platform);
                break;
            case HANDLER_HIDE_GUIDE:
                hideGuide();
                break;
            default:
                break;
            }

        };
    };

    @Override
    protected void onDestroy() {
        ConnectedApplication.unregister(mListener);
        // the delayed multi-device notice and tip cancel must not reach a destroyed screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Request codes match the platform numbers that bindBtnClick passes to startActivityForResult,
     * so each case hands the same number to bind as the token type. Code 101 is the unbind
     * screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v(TAG, "onActivityResult requestCode : " + requestCode);
        LogUtil.v(TAG, "onActivityResult resultCode : " + resultCode);
        switchShield = true;
        switch (requestCode) {
        case 1:
            // 绑定新浪
            bind(resultCode, 1);
            break;

        case 2:
            // 绑定腾讯
            bind(resultCode, 2);
            break;
        case 3:
            // 绑定人人
            bind(resultCode, 3);
            break;
        case 6:
            // 绑定facebook
            bind(resultCode, 6);
            break;
        case 7:
            // 绑定twitter
            bind(resultCode, 7);
            break;
        case 8:
            // 绑定linkedin
            bind(resultCode, 8);
            break;
        case 9:
            // 绑定skyrock
            bind(resultCode, 9);
            break;
        case 12:
            // 绑定VK
            bind(resultCode, 12);
            break;
        case 13:
            // 绑定xing
            bind(resultCode, 13);
            break;
        case 15:
            // 绑定google
            bind(resultCode, 15);
            break;

        // Codes 4 and 5 only dismiss the loading dialog on cancel. Code 5 also keeps the token it
        // reads but does not send a bind.
        case 4:
            if (resultCode != Activity.RESULT_OK) {
                hideLoading();
            }
            break;

        case 5:
            if (resultCode == Activity.RESULT_OK) {
                token = AccessTokenKeeperTool.readAccessToken(this, 5);
            } else {
                hideLoading();
            }
            break;

        default:
            // 解绑后返回的结果
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("flag_unbind_snsusermodel")) {
                    SnsUserModel model = (SnsUserModel) data
                            .getParcelableExtra("flag_unbind_snsusermodel");
                    if (null != model) {
                        snsUserModels.remove(model.platform);
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
            break;
        }
        switchShield = false;
    }

    /**
     * 点击返回后的操作
     */
    @Override
    public void onBackPressed() {
        LogUtil.v(TAG, "onBackPressed");
        onFinish();
    }

    /**
     * On RESULT_OK with the socket connected, the token saved under this type is read back and
     * sent as a bind. A cancelled OAuth flow only dismisses the loading dialog. A dropped socket
     * shows the connection-failed notice, which also hides the loading dialog.
     */
    private void bind(int resultCode, int type) {
        if (resultCode == Activity.RESULT_OK) {
            if (networkState != 4) {
                networkChanged();
            } else {
                token = AccessTokenKeeperTool.readAccessToken(this, type);
                try {
                    bind(this, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            hideLoading();
        }
    }

    private void networkChanged() {
        // A new failure dialog is built only when none is showing, so repeated disconnects do not
        // stack dialogs.
        if (infoDialog1 == null || !infoDialog1.isShowing()) {
            hideLoading();
            infoDialog1 = new PureInfoDialog(LoginActivity.this,
                    getString(R.string.connect_failed), false, true);
            infoDialog1.show();
            infoDialog1.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

        }
    }

    /**
     * 界面收尾
     */
    private void onFinish() {

        // Because && binds tighter than ||, the test reads (map non-empty) or (not first launch).
        // Example: a first launch with nothing bound simply finishes. With accounts bound, or when
        // started with a list, the screen passes through to the ACCOUNT_CHANGED check.
        if ((snsUserModels != null) && (!snsUserModels.isEmpty()) || !isFirst) {
        } else {
            finish();
            return;
        }
        // MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP and the current accounts under
        // "flag_sns_user", the same key onCreate reads. When nothing changed, the screen just
        // finishes.
        if (ACCOUNT_CHANGED) {
            // 账号有变动,
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Iterator<String> it = snsUserModels.keySet().iterator();
            ArrayList<SnsUserModel> snsUserModels2 = new ArrayList<SnsUserModel>();
            while (it.hasNext()) {
                SnsUserModel sna = snsUserModels.get(it.next());
                snsUserModels2.add(sna);
            }

            intent.putParcelableArrayListExtra("flag_sns_user",
                    snsUserModels2);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when getEnable returns false for this view's hash code.
        if (!getEnable(v.hashCode())) {
            return;
        }
        switch (v.getId()) {
        case R.id.start_btn: {// 开始分享
            // With no account bound, the start button shows a tip instead of leaving. The tip
            // dialog is created once, reused, and cancelled two seconds later on the UI thread.
            if (snsUserModels == null || snsUserModels.isEmpty()) {
                hideLoading();
                if (infoDialog3 == null) {
                    infoDialog3 = new PureInfoDialog(this,
                            getString(R.string.login_null_tip), false,
                            false);
                }
                infoDialog3.show();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                infoDialog3.cancel();
                            }
                        });
                    }
                }, 2000);
            } else {
                onFinish();
            }
        }
            break;

        case R.id.advice_btn: {// 业务咨询
            Intent intent = new Intent(this, AdviceActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.top_open, 0);
        }
            break;

        default:
            break;
        }
    }

    /**
     * Refuses to start an OAuth flow unless the socket is connected. Otherwise it shows a
     * platform-specific loading text and starts that platform's OAuth activity, using the platform
     * number as the request code. Unknown numbers do nothing.
     */
    private void bindBtnClick(int platform) {
        if (networkState != 4) {
            networkChanged();
            return;
        }
        Intent intent;
        switch (platform) {
        case 2:
            // 绑定腾讯
            showLoading(mContext.getString(R.string.login_tx_binding));
            intent = new Intent(this, OAuthTencentActivity.class);
            startActivityForResult(intent, 2);// 登录后返回结果
            break;
        case 1:
            // 绑定新浪
            showLoading(mContext.getString(R.string.login_sina_binding));
            intent = new Intent(this, OAuthSinaActivity.class);
            startActivityForResult(intent, 1);// 登录后返回结果
            break;
        case 3:
            // 绑定人人
            showLoading(mContext.getString(R.string.login_renren_binding));
            intent = new Intent(this, OAuthRenRenActivity.class);
            startActivityForResult(intent, 3);// 登录后返回结果
            break;
        case 6:
            // 绑定facebook
            showLoading(mContext.getString(R.string.login_facebook_binding));
            intent = new Intent(this, OAuthFacebookActivity.class);
            startActivityForResult(intent, 6);// 登录后返回结果
            break;
        case 7:
            // 绑定twitter
            showLoading(mContext.getString(R.string.login_twitter_binding));
            intent = new Intent(this, OAuthTwitterActivity.class);
            startActivityForResult(intent, 7);// 登录后返回结果
            break;
        case 8:
            // 绑定linkedin
            showLoading(mContext.getString(R.string.login_linkedin_binding));
            intent = new Intent(this, OAuthLinkedinActivity.class);
            startActivityForResult(intent, 8);// 登录后返回结果
            break;
        case 9:
            // 绑定skyrock
            showLoading(mContext.getString(R.string.login_skyrock_binding));
            intent = new Intent(this, OAuthSkyrockActivity.class);
            startActivityForResult(intent, 9);// 登录后返回结果
            break;
        case 12:
            // 绑定VK
            showLoading(mContext.getString(R.string.login_vk_binding));
            intent = new Intent(this, OAuthVKActivity.class);
            startActivityForResult(intent, 12);// 登录后返回结果
            break;
        case 13:
            // 绑定xing
            showLoading(mContext.getString(R.string.login_xing_binding));
            intent = new Intent(this, OAuthXingActivity.class);
            startActivityForResult(intent, 13);// 登录后返回结果
            break;
        case 15:
            // 绑定google
            showLoading(mContext.getString(R.string.login_google_binding));
            intent = new Intent(this, OAuthGooglePlusActivity.class);
            startActivityForResult(intent, 15);// 登录后返回结果
            break;
        default:
            break;
        }
    }

    /**
     * Maps the adapter's platform number to the map key. For example, 2 becomes "q" and 6 becomes
     * "f". Unlike binding, a missing connection only shows a short toast here.
     */
    private void unBindClick(int platform) {
        // 解绑
        if (networkState != 4) {
            Toast.makeText(LoginActivity.this, getString(R.string.connect_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        switch (platform) {
        case 2:
            unbindBtnClick(getSnsUserModelByPlatform("q"));
            break;
        case 1:
            unbindBtnClick(getSnsUserModelByPlatform("s"));
            break;
        case 3:
            unbindBtnClick(getSnsUserModelByPlatform("r"));
            break;
        case 6:
            unbindBtnClick(getSnsUserModelByPlatform("f"));
            break;
        case 7:
            unbindBtnClick(getSnsUserModelByPlatform("t"));
            break;
        case 8:
            unbindBtnClick(getSnsUserModelByPlatform("k"));
            break;
        case 9:
            unbindBtnClick(getSnsUserModelByPlatform("i"));
            break;
        case 12:
            unbindBtnClick(getSnsUserModelByPlatform("v"));
            break;
        case 13:
            unbindBtnClick(getSnsUserModelByPlatform("x"));
            break;

        case 15:
            unbindBtnClick(getSnsUserModelByPlatform("g"));
            break;
        default:
            break;
        }
    }

    /**
     * HashMap.get returns null when no account is bound under that key. unbindBtnClick then puts a
     * null extra.
     */
    private SnsUserModel getSnsUserModelByPlatform(String platform) {
        return snsUserModels.get(platform);
    }

    /**
     * Request code 101 ties the unbind screen's result to the removal branch in onActivityResult.
     */
    private void unbindBtnClick(SnsUserModel snsUserModel) {
        // 解绑
        Intent intent = new Intent(this, UnBindLoginActivity.class);
        intent.putExtra("flag_unbind_snsusermodel", snsUserModel);
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.v(TAG, "onNewIntent ! ");
        // A "flag_force_close" extra always finishes this instance. When its value is false, a
        // fresh LoginActivity is started first. With true, the screen just closes.
        if (intent.hasExtra("flag_force_close")) {
            boolean close = intent.getBooleanExtra("flag_force_close",
                    false);
            if (!close) {
                startActivity(new Intent(LoginActivity.this, LoginActivity.class));
            }
            finish();
        }
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
    }

    /**
     * 程序入口界面搭建
     */
    private void setupView() {

        // 获取引导界面view
        guideView = (ViewGroup) findViewById(R.id.main_guide_container);

        mFragmentManager = getSupportFragmentManager();

        // show guide
        if (showGuideFlag) {
            showGuide();
        }

        // Stores "q" as the default platform type. This is the same key unBindClick uses for
        // platform 2.
        UserKeeper.keepDefaultPlatformType(mContext, "q");

        updateView();
    }

    /**
     * Copies the map's values into a new list for the adapter and refreshes the token map. An
     * empty or null map clears the adapter and returns before checkTokens runs.
     */
    private void updateView() {
        LogUtil.e(TAG, "updateView begin");
        switchShield = true;
        if (snsUserModels == null || snsUserModels.isEmpty()) {
            connectAdapter.setAccounts_list(null);
            sessionsView.notifyDataSetInvalidated();
            return;
        } else {
            Iterator<String> it = snsUserModels.keySet().iterator();
            List<SnsUserModel> userModels = new ArrayList<SnsUserModel>();
            while (it.hasNext()) {
                SnsUserModel user = snsUserModels.get(it.next());
                userModels.add(user);
            }
            connectAdapter.setAccounts_list(userModels);
            checkTokens();
            sessionsView.notifyDataSetInvalidated();
        }
        LogUtil.v(TAG, "updateView over");
    }

    /**
     * Queries the stored tokens through the content provider, turns the cursor into a map and
     * hands it to the adapter. Without an adapter there is nothing to update, so it returns early.
     */
    public void checkTokens() {
        if (connectAdapter == null) {
            return;
        }
        Cursor cursor = ConnectedContentProvider.query(this,
                "serach/token");
        HashMap<String, TokenModel> tokenMap = ConnectedSqliteHelper.instance(this)
                .queryAllTokenToHashMap(cursor);
        connectAdapter.setTokenMap(tokenMap);
    }

    /**
     * 选择平台
     * 
     * @param platform
     */
    private void switchPlatform(int platform, SnsUserModel snsUserModel) {

    }

    /**
     * showLoading and doneLoading both show the shared dialog. doneLoading additionally passes
     * true to updateContent.
     */
    private void showLoading(String text) {
        infoDialog.show();
        infoDialog.updateContent(text);
    }

    private void doneLoading(String text) {
        infoDialog.show();
        infoDialog.updateContent(text, true);
    }

    private void hideLoading() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.cancel();
        }
    }

    /**
     * Builds a login request whose TokenModel comes from the OAuth token and sends it through
     * mLoginTaskHolder, so the reply arrives in consumeSync. If building or sending throws,
     * message -2 is queued and the failure text is set. Because this runs on the UI thread,
     * runOnUiThread executes the text update at once, before the queued -2 message is handled.
     */
    private void bind(final Context ctx, AccessTokenByType token) {
        try {
            LoginTaskRequestHolder mTaskRequestHolder = new LoginTaskRequestHolder();

            TokenModel mTokenModel = JsonAnalysis.bindPlatform1(mContext, token);
            mTaskRequestHolder.token = mTokenModel;
            ConnectedServiceManager.send(getApplicationContext(), mLoginTaskHolder,
                    mTaskRequestHolder, TaskRequestHolder.class);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-2);
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    doneLoading(ctx.getString(R.string.login_bind_fialed));
                }
            });
        }
    }

    @Override
    public void consumeAsync(ResponseHoldable holder) {

    }

    @Override
    public boolean consumeSync(ResponseHoldable holder) {
        LogUtil.d(TAG, holder.mTaskHolder.toString());

        if (holder instanceof LoginTaskResponseHolder) {
            LogUtil.d(TAG, "LoginTaskResponseHolder responseState : "
                    + Integer.toHexString(holder.responseState));
            // A bind request only updates the loading text, a bind response marks a successful
            // bind, token infos are ignored and a bind error dismisses the loading dialog and shows
            // the holder's error message. For every login response this method returns true.
            if (holder.responseState == LoginTaskResponseHolder.FLAG_REQUEST_BIND) {
                doneLoading(mContext.getString(R.string.login_loading_start_bind));
            } else if (holder.responseState == LoginTaskResponseHolder.FLAG_RESPONSE_BIND) {
                // A successful bind marks the account list as changed, so onFinish will hand the
                // new list to MainActivity.
                ACCOUNT_CHANGED = true;
                doneLoading(mContext.getString(R.string.login_loading_bind_success));

                LoginTaskResponseHolder mResponseHolder = (LoginTaskResponseHolder) holder;

                LogUtil.d(TAG, "LoginTaskResponseHolder login type : "
                        + mResponseHolder.responseState);
                // Login types 2 and 3 need an account selection round trip before saving. Any
                // other type is treated as a new account and saved directly.
                if ((mResponseHolder.loginType == 2)
                        || (mResponseHolder.loginType == 3)) {
                    selectUserAccount(mResponseHolder);
                    LogUtil.w(TAG, "== 1 ==");
                } else {// 新账号
                    LogUtil.w(TAG, "== 2 ==");
                    // 保存账号信息
                    tempUserModels = null;
                    // Only the new account goes into the pending list. saveMyAccount sends this
                    // list by reference, and the SaveMyAccountResponseHolder branch later iterates
                    // the same list.
                    tempUserModels = new ArrayList<SnsUserModel>();
                    tempUserModels.add(mResponseHolder.mSnsUserModel);
                    tempTargetLocalId = mResponseHolder.targetLocalId;
                    saveMyAccount();

                    // 添加到账号列表
                    if (snsUserModels == null) {
                        snsUserModels = new HashMap<String, SnsUserModel>();
                    }

                    // 注册UnbindTaskHolder
                    UnbindTaskHolder mUnbindTaskHolder = new UnbindTaskHolder();
                    mUnbindTaskHolder.setMark(mResponseHolder.mSnsUserModel.userId);
                    register(mUnbindTaskHolder);

                    snsUserModels.put(mResponseHolder.mSnsUserModel.platform,
                            mResponseHolder.mSnsUserModel);
                    handler.sendEmptyMessage(4097);

                    LogUtil.w(TAG, "loginType : " + mResponseHolder.loginType);
                }
                // Remembers the platform number and user id for the share prompt that follows once
                // the save succeeds.
                if (mResponseHolder.isFirst) {
                    // 第一次登录,分享
                    isFirstLogin = mResponseHolder.isFirst;
                    firstPlatform = FunctionUtil.translatePlatformStrTypeToIntType(mResponseHolder.mSnsUserModel.platform);
                    firstSnsid = mResponseHolder.mSnsUserModel.userId;
                }

            } else if (holder.responseState == LoginTaskResponseHolder.FLAG_RESPONSE_TOKEN_INFOS) {
            } else if (holder.responseState == LoginTaskResponseHolder.FLAG_RESPONSE_BIND_ERROR) {
                handler.sendEmptyMessage(-2);
                Toast.makeText(this, holder.errorMsg, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (holder instanceof UnbindReceiveResponseHolder) {
            // 解绑任务收到后
            UnbindReceiveResponseHolder mHolder = (UnbindReceiveResponseHolder) holder;
            // A reply with no error code whose task mark is set counts as a successful server
            // unbind. The mark holds the userId that was set when the UnbindTaskHolder was
            // registered.
            if (mHolder.errorCode == null
                    && mHolder.mTaskHolder.mark != null) {
                // 解绑成功
                ACCOUNT_CHANGED = true;
                // The platform key is rebuilt from the userId through AppUtils.getPlatform, and
                // the entry is removed only if that key is present.
                SnsUserModel model = new SnsUserModel();
                model.setUserId(mHolder.mTaskHolder.mark);
                model.setPlatform(AppUtils.getPlatform(model.userId));
                switchPlatform(
                        FunctionUtil.translatePlatformStrTypeToIntType(model.platform),
                        null);
                if (snsUserModels.containsKey(model.platform)) {
                    snsUserModels.remove(model.platform);
                    handler.sendEmptyMessage(-1);
                }
            }
            return true;
        } else if (holder instanceof AccountSelectResponseHolder) {
            AccountSelectResponseHolder mHolder = (AccountSelectResponseHolder) holder;
            System.err
                    .println("==================AccountSelectResponseHolder==================");
            // A successful selection triggers the save. It uses the tempUserModels and
            // tempTargetLocalId that selectUserAccount filled.
            if (mHolder.errorCode == null) {
                saveMyAccount();

            }
        } else if (holder instanceof SaveMyAccountResponseHolder) {
            SaveMyAccountResponseHolder mHolder = (SaveMyAccountResponseHolder) holder;
            System.err
                    .println("==================SaveMyAccountResponseHolder==================");
            // The pending accounts are merged into the map only after the save succeeds. Each gets
            // its own UnbindTaskHolder, and message 4097 refreshes the list and closes the loading
            // dialog.
            if (mHolder.errorCode == null) {
                if (snsUserModels == null) {
                    snsUserModels = new HashMap<String, SnsUserModel>();
                }

                for (SnsUserModel m : tempUserModels) {
                    // 注册UnbindTaskHolder
                    UnbindTaskHolder mUnbindTaskHolder = new UnbindTaskHolder();
                    mUnbindTaskHolder.setMark(m.userId);
                    register(mUnbindTaskHolder);

                    snsUserModels.put(m.platform, m);
                }
                handler.sendEmptyMessage(4097);

                // The flag is cleared before sharing, so a later save reply does not open the
                // share screen again.
                if (isFirstLogin) {
                    // 第一次登录
                    isFirstLogin = false;
                    share(firstPlatform, firstSnsid);
                }
            }
        }
        return false;
    }

    /**
     * Platform 6 opens the Facebook share screen. Every other platform opens the generic share
     * dialog with the user id of the first bound account.
     */
    private void share(int type, String addedIds) {
        if (type != 6) {
            // 其他的引导去分享
            ShareDialogActivity.actionStart(mContext, type, addedIds);
        } else {
            FacebookShareActivity.actionStart(mContext);
        }
    }

    /**
     * Sends the pending list and local id as a save request under a freshly marked task holder.
     * The holder is registered after sending so the reply reaches consumeSync.
     */
    private void saveMyAccount() {
        SaveMyAccountTaskHolder mTaskHolder = new SaveMyAccountTaskHolder();
        mTaskHolder.buildMark();

        SaveMyAccountRequestHolder mRequestHolder = new SaveMyAccountRequestHolder();
        mRequestHolder.localId = tempTargetLocalId;
        mRequestHolder.mySnsUsers = tempUserModels;
        mRequestHolder.setTaskHolder(mTaskHolder);

        ConnectedServiceManager.send(getApplicationContext(), mTaskHolder,
                mRequestHolder, TaskRequestHolder.class);
        register(mTaskHolder);
    }

    /**
     * Resets the pending list and fills it with the accounts to keep before sending an
     * account-select request. The AccountSelectResponseHolder branch then saves this same list.
     */
    private void selectUserAccount(final LoginTaskResponseHolder mResponseHolder) {
        LogUtil.v(TAG, "selectUserAccount");

        tempTargetLocalId = mResponseHolder.targetLocalId;
        // The old list is emptied and then replaced by a new one, so a save request that already
        // holds the old list sees it empty.
        if (null != tempUserModels) {
            tempUserModels.clear();
        }
        tempUserModels = new ArrayList<SnsUserModel>();
        if ((mResponseHolder.popSnsUserModels != null)
                && (!mResponseHolder.popSnsUserModels.isEmpty())) {
            LogUtil.v(TAG, "mResponseHolder.popSnsUserModels size "
                    + mResponseHolder.popSnsUserModels.size());
            // When the server returns candidate accounts, the user confirms them in
            // BindConfirmDialog. Nothing is sent until the confirm button is pressed, and closing
            // the dialog any other way sends nothing.
            new BindConfirmDialog(this, new BindConfirmDialog.DialogListener() {

                @Override
                public void onConfirmClicked(Dialog dialog,
                        List<SnsUserModel> uncheckList) {
                    AccountSelectTaskHolder mTaskHolder = new AccountSelectTaskHolder();
                    AccountSelectSendModel mSendModel = new AccountSelectSendModel(
                            mTaskHolder);
                    // Only login type 2 carries the existing local account's id. For type 3 the
                    // request goes out without a local id.
                    if (mResponseHolder.loginType == 2) {
                        mSendModel
                                .setLocalId(mResponseHolder.mLocalUserModel.localId);
                    }
                    // The request includes the ids from uncheckList plus the newly bound account,
                    // and these same models become the pending list. For example, two listed
                    // accounts give three ids and three pending models.
                    for (SnsUserModel m : uncheckList) {
                        mSendModel.addId(m.userId);
                    }

                    tempUserModels.addAll(uncheckList);
                    tempUserModels.add(mResponseHolder.mSnsUserModel);
                    mSendModel.addId(mResponseHolder.mSnsUserModel.userId);

                    SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
                    mRequestHolder.setMsg(mSendModel.build());
                    mRequestHolder.setTaskHolder(mTaskHolder);
                    ConnectedServiceManager.send(getApplicationContext(), mTaskHolder,
                            mRequestHolder, TaskRequestHolder.class);
                    register(mTaskHolder);

                }
            }, mResponseHolder.popSnsUserModels).show();
        } else {
            LogUtil.v(TAG, "mResponseHolder.popSnsUserModels null ");
            // With no candidates, the request carries only the newly bound account. The local id
            // rule for type 2 is the same as in the dialog path.
            AccountSelectTaskHolder mTaskHolder = new AccountSelectTaskHolder();
            AccountSelectSendModel mSendModel = new AccountSelectSendModel(mTaskHolder);
            if (mResponseHolder.loginType == 2) {
                mSendModel.setLocalId(mResponseHolder.mLocalUserModel.localId);
            }

            tempUserModels.add(mResponseHolder.mSnsUserModel);
            mSendModel.addId(mResponseHolder.mSnsUserModel.userId);

            SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
            mRequestHolder.setMsg(mSendModel.build());
            mRequestHolder.setTaskHolder(mTaskHolder);
            ConnectedServiceManager.send(getApplicationContext(), mTaskHolder,
                    mRequestHolder, TaskRequestHolder.class);
            register(mTaskHolder);
        }
    }

    private String firstSnsid;

}
