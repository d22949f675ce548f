/*
 * Runs the launch screen that decides where the app goes first. It applies the saved or
 * system-derived locale through the connected service, then reads the latest version record from
 * the client content provider and either shows an UpdateDialog or calls begin(). begin() routes to
 * ForceLogoutActivity, the guide or login screen, or MainActivity with the stored SNS users,
 * depending on a pending log-out flag, the user rows in the provider and the last recorded app
 * version. When the socket is not yet connected, the activity registers with ConnectedApplication
 * and finishes routing in the socket callbacks; it unregisters in onDestroy.
 */
package com.caldelix.uni.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.caldelix.uni.R;
import com.caldelix.uni.app.ApplicationListener;
import com.caldelix.uni.app.ConnectedApplication;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.model.VersionModel;
import com.caldelix.uni.client.store.db.table.SnsUserKey;
import com.caldelix.uni.client.store.db.table.SnsUserRSKey;
import com.caldelix.uni.client.task.changelanguage.ChangeLanguageRequestHolder;
import com.caldelix.uni.client.task.changelanguage.ChangeLanguageTaskHolder;
import com.caldelix.uni.client.task.initcheck.InitCheckTaskHolder;
import com.caldelix.uni.client.task.initcheck.InitCheckTaskRequestHolder;
import com.caldelix.uni.client.task.launch.LaunchTaskResponseHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.UpdateDialog;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;
import com.prinolix.utils.LogUtil;
import com.prinolix.utils.network.NetworkModel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/*****
 * 
 * 转场页面activity
 * 
 * 
 * ***/
public class LaunchActivity extends FatherConsumeActivity implements ApplicationListener{
	/**
	 * Intent extra keys shared with the screens this activity starts; FLAG_SNS_USER carries the
	 * ArrayList of SnsUserModel handed to MainActivity.
	 */
	public static final String FLAG_LOCAL_USER = "flag_locale_user";
	public static final String FLAG_SNS_USER = "flag_sns_user";
	
	private Context mContext;

	/**
	 * Set in onCreate and used to measure how long the launch screen has been up, so a nonzero
	 * value means onCreate has run.
	 */
	private long sysTime = 0;
	
	/**
	 * Minimum time in milliseconds the launch screen stays visible before consumeSync navigates
	 * away.
	 */
	private int delay = 2000;
	
	private Activity lauchActivity = null;
	
	private boolean isBegin = false;

	/**
	 * The locale request is sent before any routing, so the language change is queued even when
	 * this activity finishes right away.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FunctionUtil.initLocale(this);
		
		Locale locale = UserKeeper.readLocale(this);
		if(locale != null) {
			requestChangeLanguage(locale.toString());
		} else {
			Resources res = getApplicationContext().getResources();
			Configuration cfg = res.getConfiguration();
			
			locale = FunctionUtil.changeToAppLocale(cfg.locale);
			
			UserKeeper.keepLocale(this, "auto");
			
			requestChangeLanguage(locale.toString());
		}
		
		mContext = this;
		lauchActivity = this;
		sysTime = System.currentTimeMillis();
		
		/***
		 * 版本检查
		 * **/
		Uri versionUri = Uri.parse("content://com.caldelix.uni.client/version");
		// The provider may return null or no rows; either case skips the update check and goes
		// straight to begin().
		Cursor cv = getContentResolver().query(versionUri,null,null,null,null);
		LogUtil.v(this.tag, "lauch version check");
		if(cv!=null && cv.moveToFirst()){
			final VersionModel model = new VersionModel();
			model.setAdvice(cv.getInt(cv.getColumnIndex("advice")));
			model.setLatestVersion(cv.getString(cv.getColumnIndex("latestVersion")));
			model.setMessage(cv.getString(cv.getColumnIndex("message")));
			model.setReleaseTime(cv.getLong(cv.getColumnIndex("releaseTime")));
			model.setOpTime(cv.getLong(cv.getColumnIndex("opTime")));
			model.setTitle(cv.getString(cv.getColumnIndex("title")));
			model.setUrl(cv.getString(cv.getColumnIndex("url")));
			
			SharedPreferences version_save = getSharedPreferences("Uni_SP",
					Context.MODE_PRIVATE);
			// The last version recorded under this key in "Uni_SP", or "NULL" when none is stored,
			// which cannot match a real version string.
			String isNew = version_save.getString("versoin", "NULL");
			
			// The dialog is skipped when the stored version equals the latest one, when advice is
			// 3, or when the latest version equals this build's version string.
			if(isNew.equals(model.latestVersion) || model.advice==3 || model.latestVersion.equalsIgnoreCase(mContext.getString(R.string.version))){
				begin();
			}else{
				long opTime = model.opTime;
				// Whole days since opTime, using integer division by 86400000 ms; for example 30
				// hours gives 108000000 / 86400000 = 1 and shows the dialog, while 20 hours gives
				// 0 and goes to begin().
				boolean is_update = (System.currentTimeMillis()-opTime)/(long)86400000>=1;
				if(is_update){
					// The launch layout is set so the dialog has a visible screen behind it.
					setContentView(R.layout.activity_launch);
					
					UpdateDialog update = new UpdateDialog(this, new UpdateDialog.UpdateDialogListener() {
						public void onConfirm() {
							LaunchActivity.this.finish();
						}
						
						// With advice 0, cancelling or choosing the market closes the app instead
						// of continuing, so that value makes the update mandatory.
						public void onCancel() {
							if(model.advice == 0){
								LaunchActivity.this.finish();
							}else{
								begin();
							}
						}

						@Override
						public void goMarket() {
							if(model.advice == 0){
								LaunchActivity.this.finish();
							}else{
								begin();
							}
						}
					}, model);
					update.show();
				}else{
					begin();
				}
			}
		}else{
			begin();
		}
		// Closed only after the model is built; the dialog keeps its own VersionModel, not the
		// cursor.
		if(cv!=null){
			cv.close();
		}

	}
	
	/**
	 * Sends the language to the connected service as a ChangeLanguage task; nothing here waits for
	 * its reply.
	 */
	private void requestChangeLanguage(String language) {
		ChangeLanguageTaskHolder mChangeLanguageTaskHolder = new ChangeLanguageTaskHolder();
		ChangeLanguageRequestHolder requestHolder = new ChangeLanguageRequestHolder();
		requestHolder.setTaskHolder(mChangeLanguageTaskHolder);
		requestHolder.language = language;
		
		ConnectedServiceManager.send(this, mChangeLanguageTaskHolder,
				requestHolder, ChangeLanguageTaskHolder.class);
	}

	@Override
	protected void consumeAsync(ResponseHoldable holder) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener that begin() may have registered while waiting for the socket.
		ConnectedApplication.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents carrying flag_force_close are handled; false reopens the login screen
		// first, and both values finish this activity.
		if (intent.hasExtra("flag_force_close")) {
			boolean close = intent.getBooleanExtra("flag_force_close", false);
			if (!close) {
				startActivity(new Intent(this, LoginActivity.class));
			}
			finish();
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * Chooses the first real screen; every branch except the socket wait and the guard on sysTime
	 * starts another activity and finishes this one.
	 */
	private void begin(){
		isBegin = true;
		// A pending log-out flag is cleared with commit() before ForceLogoutActivity starts, so
		// the next launch routes normally.
		if(getSharedPreferences(getString(R.string.client_shared_preferencesname), Context.MODE_PRIVATE).getBoolean("log_out", false)){
			this.setContentView(R.layout.activity_launch);
			getSharedPreferences(getString(R.string.client_shared_preferencesname), Context.MODE_PRIVATE).edit().putBoolean("log_out", false).commit();
			Intent intent = new Intent(this, ForceLogoutActivity.class);
			intent.putExtra("cls", LaunchActivity.class);
			this.startActivity(intent);
		}else{
			Uri userUri = Uri.parse("content://com.caldelix.uni.client/my_sns_user");
			
			Cursor cursor = getContentResolver().query(userUri,null,null,null,null);
			// No stored SNS user means no signed-in account, so the flow goes to the guide or the
			// login screen.
			if (cursor==null || cursor.getCount()==0) {
				if(cursor!=null){
					cursor.close();
				}
				this.setContentView(R.layout.activity_launch);
				
				long duration = (long)(System.currentTimeMillis() - sysTime);
				
				LogUtil.v(this.tag, "lauch no login");
				// A stored version that differs from this build means the guide should be shown
				// once, with is_guide set on the login intent.
				if(!UserKeeper.readVersionNew(mContext).equalsIgnoreCase(mContext.getString(R.string.version))){
					LogUtil.v(this.tag, "lauch go guide");
					// If the socket is not connected yet, routing waits for
					// onSocketConnectStateChanged or onSocketConnectting through the registered
					// listener.
					if(ConnectedApplication.SOCKETCONNECTED.get()){
						LogUtil.v(this.tag, "lauch go guide direct");
						UserKeeper.keepVersionNew(mContext, mContext.getString(R.string.version));
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("is_guide", true);
						mContext.startActivity(intent);
						finish();
					}else{
						LogUtil.v(this.tag, "lauch go guide undirect");
						ConnectedApplication.register(this);
					}
				}else{
					LogUtil.v(this.tag, "lauch go login");
					// sysTime is nonzero once onCreate has run, so this only guards against
					// navigating before setup.
					if (sysTime != 0) {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						this.startActivity(intent);
						finish();
					}
				}
			} else {
				// The cursor starts before the first row, so moveToNext reads every row into the
				// list handed to MainActivity.
				ArrayList<SnsUserModel> snsUsers = new ArrayList<SnsUserModel>();
				Map<String, Integer> userColumnIndexMap = SnsUserKey.setupIndex(cursor);
				Map<String, Integer> rsColumnIndexMap = SnsUserRSKey.setupIndex(cursor);
				while (cursor.moveToNext()) {
					SnsUserModel user = new SnsUserModel();
					user.setUserId(cursor.getString(userColumnIndexMap.get(SnsUserKey.id)));
					user.setAddress(cursor.getString(userColumnIndexMap.get(SnsUserKey.address)));
					user.setDesc(cursor.getString(userColumnIndexMap.get(SnsUserKey.desc)));
					user.setProfile(cursor.getString(userColumnIndexMap.get(SnsUserKey.profile)));
					// A stored gender of 0 maps to true, and likewise a master value of 0 maps to
					// true below.
					user.setGender(cursor.getInt(userColumnIndexMap.get(SnsUserKey.gender))==0?true:false);
					user.setPlatform(cursor.getString(userColumnIndexMap.get(SnsUserKey.platform)));
					user.setSort(cursor.getString(userColumnIndexMap.get(SnsUserKey.sort)));
					user.setSearch(cursor.getString(userColumnIndexMap.get(SnsUserKey.search)));
					user.setUserName(cursor.getString(userColumnIndexMap.get(SnsUserKey.userName)));
					user.setInit(cursor.getInt(userColumnIndexMap.get(SnsUserKey.init)));
					user.setSelfInit(cursor.getInt(userColumnIndexMap.get(SnsUserKey.selfInit)));
					user.setLocalId(cursor.getString(rsColumnIndexMap.get(SnsUserRSKey.localId)));
					user.setMaster(cursor.getInt(rsColumnIndexMap.get(SnsUserRSKey.master))==0?true:false);
					
					snsUsers.add(user);
				}
				cursor.close();
				// Starts the init check task before MainActivity opens; the is_guide extra is
				// added only on the first run of a new version.
				ConnectedServiceManager.send(this, new InitCheckTaskHolder(), new InitCheckTaskRequestHolder(), getClass());
				Intent intent = new Intent(this, MainActivity.class);
				if(!UserKeeper.readVersionNew(this).equalsIgnoreCase(getString(R.string.version))){
					UserKeeper.keepVersionNew(this, getString(R.string.version));
					intent.putExtra("is_guide", true);
				}
				intent.putExtra(FLAG_SNS_USER, snsUsers);
				this.startActivity(intent);
				this.finish();
			}
		}
	}
	
	/**
	 * Handles a LaunchTaskResponseHolder and returns true once a delayed navigation is posted; any
	 * other holder, or one with an errorCode, returns false.
	 */
	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		boolean result = false;
		long duration;
		if (holder instanceof LaunchTaskResponseHolder) {
			if(holder.errorCode != null){
				result = false;
				return result;
			}
			final LaunchTaskResponseHolder mResponseHolder = (LaunchTaskResponseHolder)holder;
			
			if(!UserKeeper.readVersionNew(this).equalsIgnoreCase(getString(R.string.version))){
				// Waits out the rest of delay: with 500 ms elapsed the runnable runs after 2000 -
				// 500 = 1500 ms, and with 2500 ms elapsed it runs at once.
				duration = (long)(System.currentTimeMillis() - sysTime);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (sysTime != 0) {
							UserKeeper.keepVersionNew(LaunchActivity.this, getString(R.string.version));
							Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("is_guide", true);
							startActivity(intent);
							finish();
						}
					}
				}, delay > duration ? delay - duration : 0);
			} else {
				// A missing local user or an empty SNS user list sends the user to login instead
				// of the main screen.
				if(mResponseHolder.localUser==null || mResponseHolder.snsUsers==null || mResponseHolder.snsUsers.isEmpty()){
					duration = (long)(System.currentTimeMillis() - sysTime);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (sysTime != 0) {
								Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
								LaunchActivity.this.startActivity(intent);
								finish();
							}
						}
					}, delay > duration ? delay - duration : 0);
				}else{
					duration = (long)(System.currentTimeMillis() - sysTime);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (sysTime != 0) {
								ConnectedServiceManager.send(LaunchActivity.this, new InitCheckTaskHolder(), new InitCheckTaskRequestHolder(), getClass());
								Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
								intent.putExtra(FLAG_SNS_USER, mResponseHolder.snsUsers);
								LaunchActivity.this.startActivity(intent);
								finish();
							}
						}
					}, delay > duration ? delay - duration : 0);
				}
			}
			result = true;
		}

		return result;
	}
	
	@Override  
	public void onBackPressed(){    
	    super.onBackPressed();    
	}
	
	@Override
	public void onBinded(boolean service_enabled) {}
	
	@Override
	public void onNetworkStateChanged(NetworkModel nNetworkModel) {}
	
	/**
	 * Returning false leaves the version update to other handling.
	 */
	@Override
	public boolean onVersionUpdate(VersionModel mVersionModel) {
		return false;
	}
	
	/**
	 * Runs when the socket connects after begin() registered; on a new version it records the
	 * version and opens the login screen in guide mode.
	 */
	@Override
	public void onSocketConnectStateChanged(boolean connceted) {
		if(connceted){
			if(!UserKeeper.readVersionNew(this).equalsIgnoreCase(getString(R.string.version))){
				UserKeeper.keepVersionNew(mContext, mContext.getString(R.string.version));
				Intent intent = new Intent(mContext, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("is_guide", true);
				mContext.startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Applies the same guide routing as soon as the socket starts connecting, so the launch screen
	 * does not wait for the connection to finish.
	 */
	@Override
	public void onSocketConnectting() {
		if(!UserKeeper.readVersionNew(this).equalsIgnoreCase(getString(R.string.version))){
			UserKeeper.keepVersionNew(mContext, mContext.getString(R.string.version));
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("is_guide", true);
			mContext.startActivity(intent);
			finish();
		}
	}

	@Override
	public void onTokenInvalid() {}
	
	/**
	 * Returning false leaves the forced log-out to other handling.
	 */
	@Override
	public boolean onForceLogout() {
		return false;
	}
}
