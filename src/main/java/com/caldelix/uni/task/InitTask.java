/*
 * Builds and dispatches the client's startup requests. Each public method creates a task holder
 * and attaches a request to it: a message built from a send model, a local store query, a
 * connection request or a polling request. It hands both to ConnectedServiceManager.send and
 * returns the holder so the caller can match later responses. Seven of the methods also register
 * the given ResultConsumer with ClientTaskManager against that holder. Version, socket-init and
 * auto-login messages resolve language and version the same way. Socket-init, auto-login and
 * mobile messages carry a device id that getUniqueStr hashes from telephony, build, settings,
 * Wi-Fi and Bluetooth identifiers.
 */
package com.caldelix.uni.task;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.socket.create.CreateTaskHolder;
import com.caldelix.uni.client.socket.create.CreateTaskRequestHolder;
import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginSendModel;
import com.caldelix.uni.client.socket.model.action.account.autologin.AutoLoginTaskHolder;
import com.caldelix.uni.client.socket.model.action.account.bind.BindSendModel;
import com.caldelix.uni.client.socket.model.action.account.bind.BindTaskHolder;
import com.caldelix.uni.client.socket.model.action.localUser.mobile.MobileSendModel;
import com.caldelix.uni.client.socket.model.action.localUser.mobile.MobileTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.accounts.AccountsSendModel;
import com.caldelix.uni.client.socket.model.action.setting.accounts.AccountsTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.localinfo.LocalInfoSendModel;
import com.caldelix.uni.client.socket.model.action.setting.localinfo.LocalInfoTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitSendModel;
import com.caldelix.uni.client.socket.model.action.setting.socketinit.SocketInitTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.userinfo.UserInfosSendModel;
import com.caldelix.uni.client.socket.model.action.setting.userinfo.UserInfosTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.users.UsersSendModel;
import com.caldelix.uni.client.socket.model.action.setting.users.UsersTaskHolder;
import com.caldelix.uni.client.socket.model.action.setting.version.VersionSendModel;
import com.caldelix.uni.client.socket.model.action.setting.version.VersionTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.client.store.db.task.query.localuser.QueryLocalUserRequestHolder;
import com.caldelix.uni.client.store.db.task.query.localuser.QueryLocalUserTaskHolder;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenRequestHolder;
import com.caldelix.uni.client.store.db.task.query.token.QueryTokenTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskHolder;
import com.caldelix.uni.client.task.polling.PollingTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.UserKeeper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Only static methods; the class keeps no state of its own between calls.
 */
public class InitTask{
	


	/**
	 * Asks the service to open the socket connection using host, port and path taken from string
	 * resources. ws_port must parse as an int, or Integer.parseInt throws NumberFormatException
	 * before anything is sent. Unlike the message senders, the request is not linked back to the
	 * holder and no consumer is registered.
	 */
	public static TaskHolder createSocketConnect(Context mContext){
		
		CreateTaskHolder mCreateTaskHolder = new CreateTaskHolder();
		CreateTaskRequestHolder mTaskRequestHolder = new CreateTaskRequestHolder();
		mTaskRequestHolder.setUrl(mContext.getString(R.string.ws_url));
		mTaskRequestHolder.setPort(Integer.parseInt(mContext.getString(R.string.ws_port)));
		mTaskRequestHolder.setPostfix(mContext.getString(R.string.ws_postfix));
		
		ConnectedServiceManager.send(mContext,mCreateTaskHolder,mTaskRequestHolder,TaskRequestHolder.class);
		
		return mCreateTaskHolder;
	}
	
	/**
	 * Queries the stored local user. The request is linked to the holder and the consumer is
	 * registered before the request is sent.
	 */
	public static TaskHolder sendLocalUser(Context mContext,ResultConsumer mResultConsumer){

				
		QueryLocalUserRequestHolder mRequestHolder = new QueryLocalUserRequestHolder();
		QueryLocalUserTaskHolder mLocalUserTaskHolder = new QueryLocalUserTaskHolder();
		
		mRequestHolder.setTaskHolder(mLocalUserTaskHolder);
		
		ClientTaskManager.register(mResultConsumer,mLocalUserTaskHolder);
		
		ConnectedServiceManager.send(mContext,mLocalUserTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mLocalUserTaskHolder;
	}
	
	/**
	 * Same steps as sendLocalUser but for the stored token: create holder, register consumer, link
	 * request to holder, then send.
	 */
	public static TaskHolder sendQueryToken(Context mContext,ResultConsumer mResultConsumer){
		
		
		QueryTokenRequestHolder mRequestHolder = new QueryTokenRequestHolder();
		
		QueryTokenTaskHolder mTokenTaskHolder = new QueryTokenTaskHolder();
		
		ClientTaskManager.register(mResultConsumer,mTokenTaskHolder);
		
		mRequestHolder.setTaskHolder(mTokenTaskHolder);
		
		ConnectedServiceManager.send(mContext,mTokenTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mTokenTaskHolder;
	}
	
    /**
     * Sends the app version and language. Unlike most senders here, the consumer is registered
     * only after ConnectedServiceManager.send has been called.
     */
    public static  TaskHolder sendVersion(Context mContext,ResultConsumer mResultConsumer){
		
		VersionTaskHolder mVersionTaskHolder = new VersionTaskHolder();
		
		VersionSendModel mSendModel = new VersionSendModel(mVersionTaskHolder);
		
		// A stored locale is used when present. Otherwise the device configuration locale is
		// mapped through FunctionUtil.changeToAppLocale, and the preference is set to auto rather
		// than to that resolved locale. Either way the language sent is Locale.toString(), for
		// example en_US.
		Locale locale = UserKeeper.readLocale(mContext);		
		if(locale != null){
			
			mSendModel.setLanguage(locale.toString());
			
		}
		else{
			Resources res = mContext.getResources(); 
			Configuration cfg = res.getConfiguration(); 		
			locale = FunctionUtil.changeToAppLocale(cfg.locale);
			
			UserKeeper.keepLocale(mContext, "auto");
			
			mSendModel.setLanguage(locale.toString());
		}	
		
		// If the version string resource cannot be read, null is returned and nothing is sent.
		// Because registration comes later in this method, no consumer is registered either.
		try {
			mSendModel.setVersion(mContext.getString(R.string.version));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		
		// The send model is serialised here, so language and version must already be set on it.
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mVersionTaskHolder);
		
		ConnectedServiceManager.send(mContext,mVersionTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		ClientTaskManager.register(mResultConsumer,mVersionTaskHolder);
		
		return mVersionTaskHolder;
	}
	
	/**
	 * Sends an automatic login carrying the token, device id, language and version. The holder's
	 * mark is set to application before buildMark is called.
	 */
	public static TaskHolder sendAutoLogin(Context mContext,ResultConsumer mResultConsumer,TokenModel mTokenModel,LocalUserModel mLocalUserModel){
		
		AutoLoginTaskHolder mAutoLoginTaskHolder = new AutoLoginTaskHolder();
		
		mAutoLoginTaskHolder.setMark("application");
		mAutoLoginTaskHolder.buildMark();
		
		// The consumer is registered before the message is built. If reading the version resource
		// fails below, it therefore stays registered even though null is returned and nothing is
		// sent.
		ClientTaskManager.register(mResultConsumer,mAutoLoginTaskHolder);
		
		AutoLoginSendModel mSendModel = new AutoLoginSendModel(mAutoLoginTaskHolder,mTokenModel);
		// The device id is recomputed from the device identifiers on every call rather than
		// stored.
		mSendModel.setMobileId(getUniqueStr(mContext));
		Locale locale = UserKeeper.readLocale(mContext);		
		if(locale != null){
			
			mSendModel.setLanguage(locale.toString());
			
		}
		else{
			Resources res = mContext.getResources(); 
			Configuration cfg = res.getConfiguration(); 		
			locale = FunctionUtil.changeToAppLocale(cfg.locale);
			
			UserKeeper.keepLocale(mContext, "auto");
			
			mSendModel.setLanguage(locale.toString());
		}	
		
		try {
			mSendModel.setVersion(mContext.getString(R.string.version));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mAutoLoginTaskHolder);
		
		ConnectedServiceManager.send(mContext,mAutoLoginTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mAutoLoginTaskHolder;
	}
	
	
	/**
	 * Sends the socket initialisation message with device id, language and version. No mark is set
	 * before buildMark here, and the consumer is registered only after sending. A version-resource
	 * failure therefore returns null with nothing sent or registered.
	 */
	public static TaskHolder sendSocketInit(Context mContext,ResultConsumer mResultConsumer){
		
	
		SocketInitTaskHolder mSocketInitTaskHolder = new SocketInitTaskHolder();
		
		mSocketInitTaskHolder.buildMark();
	
		SocketInitSendModel mSendModel = new SocketInitSendModel(mSocketInitTaskHolder);
		mSendModel.setMobileId(getUniqueStr(mContext));
	
		Locale locale = UserKeeper.readLocale(mContext);		
		if(locale != null){
			
			mSendModel.setLanguage(locale.toString());
			
		}
		else{
			Resources res = mContext.getResources(); 
			Configuration cfg = res.getConfiguration(); 		
			locale = FunctionUtil.changeToAppLocale(cfg.locale);
			
			UserKeeper.keepLocale(mContext, "auto");
			
			mSendModel.setLanguage(locale.toString());
		}	
		
		try {
			mSendModel.setVersion(mContext.getString(R.string.version));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mSocketInitTaskHolder);
		
		ConnectedServiceManager.send(mContext,mSocketInitTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		ClientTaskManager.register(mResultConsumer,mSocketInitTaskHolder);
		
		return mSocketInitTaskHolder;
		
	}
	
	/**
	 * Sends only the device id; the consumer is registered first and no language or version is
	 * added.
	 */
	public static TaskHolder sendMobileId(Context mContext,ResultConsumer mResultConsumer){
		
		MobileTaskHolder mMobileTaskHolder = new MobileTaskHolder();
		
		ClientTaskManager.register(mResultConsumer,mMobileTaskHolder);
		
		SendTaskRequestHolder requestHolder = new SendTaskRequestHolder();
		
		// The message and the request are both tied to mMobileTaskHolder, the one that is
		// registered and returned.
		MobileSendModel mMobileSendModel = new MobileSendModel(mMobileTaskHolder);
		
		mMobileSendModel.setMobileId(getUniqueStr(mContext));
		
		requestHolder.setMsg(mMobileSendModel.build());
		
		requestHolder.setTaskHolder(mMobileTaskHolder);
		
		ConnectedServiceManager.send(mContext,mMobileTaskHolder,requestHolder,TaskRequestHolder.class);
		
		return mMobileTaskHolder;
	}
	
	/**
	 * Requires a token. When mTokenModel is null, null is returned, nothing is sent and no
	 * consumer is registered.
	 */
	public static TaskHolder sendBind(Context mContext,ResultConsumer mResultConsumer,TokenModel mTokenModel,LocalUserModel mLocalUserModel){
		
		
		BindTaskHolder mBindTaskHolder = new BindTaskHolder();
		
		mBindTaskHolder.setMark("application");
		mBindTaskHolder.buildMark();
		
		// The mark is already built when this check runs, so with a null token that prepared
		// holder is simply dropped.
		if(mTokenModel == null)
			return null;
		
		ClientTaskManager.register(mResultConsumer,mBindTaskHolder);
		
		
		// The token goes into the message through the send model constructor, and the login type
		// is fixed at 1.
		BindSendModel mSendModel = new BindSendModel(mBindTaskHolder,mTokenModel);
		
		mSendModel.setLoginType(1);
		
		SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mBindTaskHolder);
		
		ConnectedServiceManager.send(mContext,mBindTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mBindTaskHolder;
		
		
	}
	
	/**
	 * Sends a settings request whose message is built from the holder alone. mResultConsumer is
	 * not passed to ClientTaskManager.register here.
	 */
	public static TaskHolder sendSettingAccounts(Context mContext,ResultConsumer mResultConsumer){
		

		AccountsTaskHolder mAccountsTaskHolder = new AccountsTaskHolder();
		
		AccountsSendModel mSendModel = new AccountsSendModel(mAccountsTaskHolder);
		
		SendTaskRequestHolder mRequestHolder  = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mAccountsTaskHolder);
		
		ConnectedServiceManager.send(mContext,mAccountsTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mAccountsTaskHolder;
	}
	
   /**
    * Same shape as sendSettingAccounts, for local info; the consumer argument is not registered.
    */
   public static TaskHolder sendSettingLocalInfo(Context mContext,ResultConsumer mResultConsumer){
		

		LocalInfoTaskHolder mLocalInfoTaskHolder = new LocalInfoTaskHolder();
		
		LocalInfoSendModel mSendModel = new LocalInfoSendModel(mLocalInfoTaskHolder);
		
		SendTaskRequestHolder mRequestHolder  = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mLocalInfoTaskHolder);
		
		ConnectedServiceManager.send(mContext,mLocalInfoTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mLocalInfoTaskHolder;
	}
	
    /**
     * Same shape as sendSettingAccounts, for user infos; the consumer argument is not registered.
     */
    public static TaskHolder sendSettingUserInfos(Context mContext,ResultConsumer mResultConsumer){
		

    	UserInfosTaskHolder mUserInfosTaskHolder = new UserInfosTaskHolder();
		
    	UserInfosSendModel mSendModel = new UserInfosSendModel(mUserInfosTaskHolder);
		
		SendTaskRequestHolder mRequestHolder  = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mUserInfosTaskHolder);
		
		ConnectedServiceManager.send(mContext,mUserInfosTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mUserInfosTaskHolder;
	}
	
    /**
     * Same shape as sendSettingAccounts, for users; the consumer argument is not registered.
     */
    public static TaskHolder sendSettingUsers(Context mContext,ResultConsumer mResultConsumer){
		

    	UsersTaskHolder mUsersTaskHolder = new UsersTaskHolder();
		
    	UsersSendModel mSendModel = new UsersSendModel(mUsersTaskHolder);
		
		SendTaskRequestHolder mRequestHolder  = new SendTaskRequestHolder();
		
		mRequestHolder.setMsg(mSendModel.build());
		
		mRequestHolder.setTaskHolder(mUsersTaskHolder);
		
		ConnectedServiceManager.send(mContext,mUsersTaskHolder,mRequestHolder,TaskRequestHolder.class);
		
		return mUsersTaskHolder;
	}
	
    /**
     * Starts polling through the service. The request is typed as PollingTaskRequestHolder.class
     * instead of TaskRequestHolder.class, carries no message and registers no consumer.
     */
    public static TaskHolder sendPolling(Context mContext,ResultConsumer mResultConsumer){
    	
    	
    	PollingTaskHolder mPollingTaskHolder = new PollingTaskHolder();
    	
    	PollingTaskRequestHolder mRequestHolder = new PollingTaskRequestHolder();
    	
    	ConnectedServiceManager.send(mContext,mPollingTaskHolder,mRequestHolder,PollingTaskRequestHolder.class);
    	
    	return mPollingTaskHolder;
    }
    
	// Device id: uppercase hex MD5 of the combined hardware and system identifiers.
	@SuppressLint("DefaultLocale")
	private static  String getUniqueStr(Context mContext)
    {
		// Joins IMEI, the 15-character build digest, Android ID, Wi-Fi MAC and Bluetooth MAC in
		// that order; reordering the parts changes every resulting id. A null part is appended as
		// the text null.
		final String m_szUniqueID = (new StringBuilder(String.valueOf(getIMEI(mContext)))).append(getDevIDShort())
				.append(getAndroidID(mContext)).append(getWLANMAC(mContext)).append(getBTMAC()).toString();
    	MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	// MD5 always yields 16 bytes, so the hex string built below has 32 characters.
    	m.update(m_szUniqueID.getBytes(),0,m_szUniqueID.length());
    	byte p_md5Data[] = m.digest();
    	String m_szUniqueID1 = new String();
    	for(int i=0 ;i<p_md5Data.length ;i++){
    		// Masking with 0xFF maps a signed byte to 0 to 255, so byte -1 becomes 255 and prints
    		// as ff.
    		int b =  (0x000000FF & ((int)p_md5Data[i])); 
    		// Values up to 15 get a leading zero so every byte takes exactly two characters, for
    		// example 10 becomes 0a instead of a.
    		if(b <= 0xF)
    		{
    			m_szUniqueID1 = (new StringBuilder(String.valueOf(m_szUniqueID1))).append("0").toString();
    		}
    		m_szUniqueID1 = (new StringBuilder(String.valueOf(m_szUniqueID1))).append(Integer.toHexString(b)).toString();
    	}    
    	m_szUniqueID1 = m_szUniqueID1.toUpperCase();
    	return m_szUniqueID1.toUpperCase();
    }
	/**
	 * Reads the telephony device id; this call can return null, which the caller's append turns
	 * into the text null.
	 */
	private static  String getIMEI(Context mContext){
		String szImei = "";
		TelephonyManager TelephonyMgr = (TelephonyManager)mContext.getSystemService("phone");
		szImei = TelephonyMgr.getDeviceId();
		return szImei;
	}
	
	
		
	private static String getDevIDShort(){
		
		// Produces 35 followed by one digit per Build field for 13 fields, 15 characters in all.
		// Each digit is that field's length mod 10, so a BRAND of google, 6 letters, contributes
		// 6.
		final String m_szDevIDShort = (new StringBuilder("35")).append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10).append(Build.CPU_ABI.length() % 10)
				.append(Build.DEVICE.length() % 10).append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10).append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10).append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10)
						.append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10).append(Build.USER.length() % 10).toString();
		return m_szDevIDShort;
	}
	
	private static  String getAndroidID(Context context){
		final ContentResolver cr = context.getContentResolver();               

    	final String m_szAndroidID = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
		return m_szAndroidID;
	}
	

	private static  String getWLANMAC(Context mContext){
		WifiManager wm = (WifiManager)mContext.getSystemService("wifi");
		// Takes the MAC address from the current Wi-Fi connection info; a Wi-Fi manager must be
		// available or this dereference fails.
		final String m_szWLANMAC = wm.getConnectionInfo().getMacAddress(); 
		return m_szWLANMAC;
	}
	
	private static  String getBTMAC(){
		final BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String m_szBTMAC = "";
		// Without a Bluetooth adapter an empty string is returned, so that part adds nothing to
		// the combined id.
		if(m_BluetoothAdapter == null)
		{
			return m_szBTMAC;
		}
		m_szBTMAC = m_BluetoothAdapter.getAddress();
	    return m_szBTMAC;
	}
	
}
