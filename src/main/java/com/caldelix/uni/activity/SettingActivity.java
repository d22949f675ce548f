/*
 * Runs the settings screen. It shows a version badge based on a stored tag, sets up the title bar,
 * and routes each button to another screen, a user-started version check, or logout followed by a
 * return to MainActivity. TaskGetInfo is a worker thread that fetches the version result into the
 * shared field oVersionResult. It then posts codes to the main-thread handler, which compares
 * versions, stores the download URL, and updates the loading view. The handler always gets one
 * result code (OK or ERROR) first. About 1200 ms later it gets the matching _FINISH code, which
 * hides the loading view.
 */
package com.caldelix.uni.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.logout.LogoutTaskHolder;
import com.caldelix.uni.client.task.logout.LogoutTaskRequestHolder;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.object.ObjectVersionResult;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.ui.CustomDelSessionDialog;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

public class SettingActivity extends FatherActivity implements View.OnClickListener {

    /**
     * The value "ACTIVE_REQUEST" is written under this key in the service shared preferences when
     * the user taps the update item, before the check is started.
     */
    public static final String FLAG_VERSION_REQUEST = "version_request"; 
    private static final String TAG = "MainCentreContainerSetting";

    private TextView versionUpdateTagView;

    /**
     * Comes from the "flag_sns_user" extra, so it is null when the launching intent lacks that
     * extra. It is forwarded as-is to the account and default-account screens.
     */
    private ArrayList<SnsUserModel> mSnsUserModels;

    private Button aboutBtn;
    private Button backBtn;
    private Button defaultBtn;
    private Button exitBtn;
    private Button feedbackBtn;
    private Button helpBtn;
    private Button languageBtn;
    private Button myAccountBtn;
    private Button myInfoBtn;
    private View versionBtn;

    private Context mContext;
    private Context mAppContext;
    /**
     * Written by TaskGetInfo on its worker thread. The handler reads it only after receiving
     * HANDLER_RESULT_OK, which is posted after the write.
     */
    private ObjectVersionResult oVersionResult;
    private LoadingView loading;
    /**
     * Handler message codes. OK and ERROR report the fetch outcome and set the loading view's done
     * text; the matching _FINISH code arrives after the worker's 1200 ms pause and hides the view.
     */
    private final int HANDLER_RESULT_OK = -1;
    private final int HANDLER_RESULT_ERROR = -2;
    private final int HANDLER_RESULT_ERROR_FINISH = -3;
    private final int HANDLER_RESULT_OK_FINISH = -4;
    private TitleView mTitleView;

    private int mainFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maincc_setting);
        mainFlag = getIntent().getIntExtra("main_flag", 0);
        setupView();
    }

    private void setupView() {
        mContext = this;
        mAppContext = mContext.getApplicationContext();

        versionUpdateTagView = (TextView) findViewById(R.id.maincc_setting_version_tag);
        // Tag values 1 and 2 both reveal the badge. A value of 0, or any other value, leaves the
        // badge at the visibility set in the layout.
        switch(UserKeeper.readTagVersion(this)){
            case 0:
                break;
            case 1:
                versionUpdateTagView.setVisibility(View.VISIBLE);
                break;
            case 2:
                versionUpdateTagView.setVisibility(View.VISIBLE);
                
                break;
        }

        mTitleView = (TitleView) findViewById(R.id.main_title_view);
        mTitleView.setTitleListener(mTitleViewListener);
        mTitleView.showLeft(true);
        mTitleView.changeLeftBackground(getString(R.string.title_bar_me), R.drawable.return_btn);
        mTitleView.setTitle(getString(R.string.title_bar_setting));

        // This is the same list that onClick later puts into the LoginActivity and
        // DefaultAccountActivity intents.
        mSnsUserModels = getIntent().getParcelableArrayListExtra("flag_sns_user");
        
        myAccountBtn = (Button) findViewById(R.id.maincc_setting_my_account);
        myAccountBtn.setOnClickListener(this);
        languageBtn = (Button) findViewById(R.id.maincc_setting_language);
        languageBtn.setOnClickListener(this);

        // Kept as a plain View rather than a Button, so the update item in the layout need not be
        // a Button.
        versionBtn = findViewById(R.id.maincc_setting_update);
        versionBtn.setOnClickListener(this);
        feedbackBtn = (Button) findViewById(R.id.maincc_setting_feedback);
        feedbackBtn.setOnClickListener(this);
        exitBtn = (Button) findViewById(R.id.maincc_setting_exit);
        exitBtn.setOnClickListener(this);
        helpBtn = (Button) findViewById(R.id.maincc_setting_help);
        helpBtn.setOnClickListener(this);
        aboutBtn = (Button) findViewById(R.id.maincc_setting_about);
        aboutBtn.setOnClickListener(this);
        defaultBtn = (Button) findViewById(R.id.maincc_setting_my_default_account);
        defaultBtn.setOnClickListener(this);

        // The overlay is attached to the content container. It is only driven by the handler:
        // doneStates sets the result text and hideView removes it.
        loading = new LoadingView(mContext, (ViewGroup) findViewById(R.id.maincc_setting_content));
        
    }

    public void onClick(View v) {
        // Each click goes through getEnable with the view's hash code, and no branch runs when it
        // returns false. The back arrow in the title bar is guarded the same way.
        if (getEnable(v.hashCode())) {
            Intent intent;
            switch (v.getId()) {
            case R.id.maincc_setting_my_account:
                // Opens the login screen with "is_login" set to false and the SNS user list, so it
                // opens for account management rather than a fresh sign-in.
                intent = new Intent(this, LoginActivity.class);
                intent.putParcelableArrayListExtra("flag_sns_user", mSnsUserModels);
                intent.putExtra("is_login", false);
                startActivity(intent);
                break;
                
            case R.id.maincc_setting_my_default_account:
            	intent = new Intent(this, DefaultAccountActivity.class);
                intent.putParcelableArrayListExtra("flag_sns_user", mSnsUserModels);
                startActivity(intent);
            	break;
                
            case R.id.maincc_setting_language:
                intent = new Intent(mContext, LanguageActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.maincc_setting_about:
                // System.gc() only asks the VM to collect; the screen opens whether or not a
                // collection happens. The help branch does the same.
                System.gc();
                intent = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.maincc_setting_feedback:
                intent = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.maincc_setting_update:
                Toast.makeText(this, getString(R.string.version_checking),
                        Toast.LENGTH_LONG).show();
                // The flag is stored before the check starts; MainActivity tells the result.
                MainActivity.isShow = true;
                AppUtils.putServiceSharedProfrences(this, FLAG_VERSION_REQUEST, "ACTIVE_REQUEST");
                ConnectedApplication.checkVersion();
                break;
            case R.id.maincc_setting_exit:
                // The logout request is handed to the service and not awaited.
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
                // MainActivity, and finish() also closes this screen, so Back cannot return here.
                ConnectedServiceManager.send(this, new LogoutTaskHolder(),
                        new LogoutTaskRequestHolder(), getClass());
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flag_force_close", true);
                startActivity(intent);
                finish();
                break;
            case R.id.maincc_setting_help:
                System.gc();
                intent = new Intent(mContext, GuideActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
            }
        }
    }

    
    /**
     * The left button finishes the screen under the same getEnable guard as the other buttons. The
     * right button and the initialization callback do nothing.
     */
    TitleView.TitleViewListener mTitleViewListener = new TitleView.TitleViewListener() {
        @Override
        public void onRightButtonClicked(View v) {
        }

        public void onLeftButtonClicked(View v) {
            if (getEnable(v.hashCode())) {
                finish();
            }
            
        }

        @Override
        public void onInitialized(TitleView title) {

        }
    };
    
    /**
     * Unlike the title-bar arrow, the hardware back key finishes immediately without the getEnable
     * check.
     */
    @Override
    public void onBackPressed() {
            finish();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // 自定义的dialog
        CustomDelSessionDialog.Builder customBuilder;
        switch (id) {
        case 2:
            customBuilder = new CustomDelSessionDialog.Builder(mContext);
            customBuilder
                    .setTitle(mContext.getString(R.string.app_version_check))
                    .setMessage("Custom body")
                    .setNegativeButton(mContext.getString(R.string.dialog_cancle),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    LogUtil.v(TAG, "DIALOG 取消");
                                    dialog.dismiss();
                                }
                            });
            customBuilder
                    .setPositiveButton(mContext.getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    LogUtil.v(TAG, "DIALOG 确定");
                                    dialog.dismiss();
                                }
                            });

            dialog = customBuilder.create();
            break;
        }
        return dialog;
    }

    /**
     * Reports the fetch outcome first, then sleeps 1200 ms so the done text stays visible, then
     * sends the matching _FINISH code. If the sleep is interrupted, the trace is printed and the
     * _FINISH code is sent at once.
     */
    class TaskGetInfo extends Thread {

        @Override
        public void run() {
            boolean status = true;
            try {
            	oVersionResult = JsonAnalysis.getNewVersion(mContext);
                // Only status 200 counts as success. If getNewVersion throws or returns null, the
                // exception path sends HANDLER_RESULT_ERROR and status ends false, so ERROR_FINISH
                // follows.
                if (oVersionResult.getStatus() == 200) {
                    status = true;

                    handler.sendEmptyMessage(HANDLER_RESULT_OK);
                } else {
                    status = false;

                    handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = false;

               handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
            }
            
            try {
                sleep(1200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            if(status){
                handler.sendEmptyMessage(HANDLER_RESULT_OK_FINISH);
            }
            else{
                handler.sendEmptyMessage(HANDLER_RESULT_ERROR_FINISH);
            }
        }

    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, the
     * main thread, so handleMessage can touch views and show toasts and dialogs.
     */
    private Handler handler = new Handler() {
        /*
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.v(TAG, "handle msg.what : " + msg.what);
            switch (msg.what) {
            case HANDLER_RESULT_OK:
                // A result of 0 shows the up-to-date toast. Any other result saves the download
                // URL and shows dialog 2. Either way, the loading view then shows the success
                // text.
                switch(FunctionUtil.checkVersion(mContext, oVersionResult)){
                    case 0:
                        Toast.makeText(mContext,
                                mContext.getString(R.string.app_version_check_success), Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        UserKeeper.keepDownloadUrl(mContext, oVersionResult.getDownloadUrl());
                        onCreateDialog(2).show();
                        break;
                }
                loading.doneStates(mContext.getString(R.string.app_version_check_success));
                
                break;
            case HANDLER_RESULT_ERROR:
                loading.doneStates(mContext.getString(R.string.app_version_check_failed));
                break;
            case HANDLER_RESULT_OK_FINISH:
                loading.hideView();
                break;
            case HANDLER_RESULT_ERROR_FINISH:
                loading.hideView();
                break;
            default:
                break;
            }
        }
    };
}
