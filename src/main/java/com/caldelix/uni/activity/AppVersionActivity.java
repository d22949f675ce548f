/*
 * Checks the latest app version on a background thread and shows it behind a loading view.
 * setupView starts TaskGetInfo, which stores the fetched result in oVersionResult and posts OK or
 * ERROR to the handler. The thread then waits two seconds and posts the matching FINISH code. On
 * OK the handler fills in the version text and toggles the update button. On the FINISH codes it
 * hides the loading view, and it also closes the activity after a failure. The thread writes the
 * result field before posting, and the handler reads it only in the OK case.
 */
package com.caldelix.uni.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.http.JsonAnalysis;
import com.caldelix.uni.object.ObjectVersionResult;
import com.caldelix.uni.ui.LoadingView;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class AppVersionActivity extends FatherActivity implements View.OnClickListener{
	private Context mContext;
	
	private LoadingView loading;
	
	private TextView 	appLastVersionView;
	private TextView 	appLastVersionInfoView;
	private Button 		appUpdateBtn;
	private Button 		backBtn;
	
	private ObjectVersionResult oVersionResult;
	
	private int type;
	
	private final String TAG = "AppVersionActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_version);
		setupView();
	}
	
	private void setupView() {
		mContext = this;
		appLastVersionView 		= (TextView) findViewById(R.id.app_version_last);
		appLastVersionInfoView 	= (TextView) findViewById(R.id.app_version_last_info);
		appUpdateBtn 			= (Button) findViewById(R.id.app_version_update_btn);
		appUpdateBtn.setOnClickListener(this);
		// Hidden until a fetched result gets a value other than 0 from FunctionUtil.checkVersion.
		appUpdateBtn.setVisibility(View.GONE);
		backBtn 				= (Button) findViewById(R.id.app_version_back);
		backBtn.setOnClickListener(this);
		
		loading = new LoadingView(this, (ViewGroup)findViewById(R.id.app_version_content_view));
		loading.showView();
		loading.doingStates(mContext.getString(R.string.app_version_check));
		new TaskGetInfo().start();
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are handled only when getEnable returns true for the view's hash code.
		if (getEnable(view.hashCode())){
			switch(view.getId()){
				case R.id.app_version_back:{
					finish();
				}break;
			}
		}
	}
	
	private final int HANDLER_RESULT_OK = -1;
	private final int HANDLER_RESULT_ERROR = -2;
	private final int HANDLER_RESULT_ERROR_FINISH = -3;
	private final int HANDLER_RESULT_OK_FINISH = -4;
	
	private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		LogUtil.v(TAG, "handle msg.what : " + msg.what);
    		int status = msg.what;
    		switch(status){
    			case HANDLER_RESULT_OK_FINISH:{
    				loading.hideView();
    			}break;
    			case HANDLER_RESULT_ERROR_FINISH:{
    				loading.hideView();
    				// After a failure the screen closes once the failure text has shown for the
    				// two-second pause.
    				AppVersionActivity.this.finish();
    			}break;
    			case HANDLER_RESULT_OK:{
    				appLastVersionView.setText(oVersionResult.getLastVersion());
    				appLastVersionInfoView.setText(oVersionResult.getMessage());
    				// A result of 0 keeps the update button hidden; any other value shows it.
    				if (FunctionUtil.checkVersion(mContext, oVersionResult) == 0) {
    					appUpdateBtn.setVisibility(View.GONE);
    				} else {
    					appUpdateBtn.setVisibility(View.VISIBLE);
    				}
    				loading.doneStates(mContext.getString(R.string.app_version_check_success));
    			}break;
    			case HANDLER_RESULT_ERROR:{
    				loading.doneStates(mContext.getString(R.string.app_version_check_failed));
    			}break;
    		}
    	}
    };
    
	class TaskGetInfo extends Thread{
		
		@Override
		public void run() {
			// Records which FINISH code to send after the pause. A null result makes getStatus
			// throw, and that exception, like any other from the fetch, is caught and reported as
			// ERROR.
			boolean status = false;
			try {
				oVersionResult = JsonAnalysis.getNewVersion(mContext);
				// Only status 200 counts as success; any other status is reported as ERROR.
				if(oVersionResult.getStatus() == 200){
					status = true;
					handler.sendEmptyMessage(HANDLER_RESULT_OK);
				}else{
					status = false;
					handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
				handler.sendEmptyMessage(HANDLER_RESULT_ERROR);
			}
			// Keep the result on screen for a moment before closing the loading view
			try {
				sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(status){
				handler.sendEmptyMessage(HANDLER_RESULT_OK_FINISH);
			}else{
				handler.sendEmptyMessage(HANDLER_RESULT_ERROR_FINISH);
			}
		}
	}
}
