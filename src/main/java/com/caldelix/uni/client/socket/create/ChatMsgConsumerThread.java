/*
 * Runs a single background consumer that turns pushed chat JSON into message models and passes
 * them on. The static instance() creates and starts the thread on its first call and afterwards
 * only swaps the context and callback. While SOCKET_KEEP_ALIVE is true, the loop blocks on
 * ChatConstants.SOCKET_CHAT_MSG_QUEUE and parses each string with analyzingMSG. It then hands each
 * chat to ChatFunctionUtil.process, requests a sessions update, sends two chat broadcasts and
 * issues one GetChatInfo request for the chats that process flagged. When the flag is false, it
 * checks again every three seconds.
 */
package com.caldelix.uni.client.socket.create;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.caldelix.uni.client.UniClientFunctionUtil;
import com.caldelix.uni.client.chat.ChatConstants;
import com.caldelix.uni.client.model.MsgFromServiceModel;
import com.caldelix.uni.client.socket.SocketConstants;
import com.caldelix.uni.client.socket.model.action.chat.ChatFunctionUtil;
import com.caldelix.uni.client.socket.model.action.chat.pushmsg.ServerPushChatModelKey;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoRequestHolder;
import com.caldelix.uni.client.task.getchatinfo.GetChatInfoTaskHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsRequestHolder;
import com.caldelix.uni.client.task.updateSessionsCache.UpdateSessionsTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.TaskHolder;
import com.prinolix.utils.FunctionUtil;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMsgConsumerThread extends Thread implements Runnable {

	private final String tag = getClass().getSimpleName();
	// ================================================================
	// Volatile Member for status listener
	// ================================================================
	private final int STATUS_RUNNING = 1;
	private final int STATUS_NOT_RUNNING = 2;

	/**
	 * Guards start() so each object starts its thread at most once; the catch block in run resets
	 * it.
	 */
	private int status = STATUS_NOT_RUNNING;

	// ================================================================
	// Effective Member
	// ================================================================
	
	Context mContext;
	TaskCallBack mTaskCallBack;
	TaskHolder mCreateTaskHolder;
	
	String url;

	private ChatMsgConsumerThread(Context mContext,TaskCallBack mTaskCallBack) {
		super();
		this.instance = this;
		this.mContext = mContext;
		this.mTaskCallBack = mTaskCallBack;
		setName(" msg consume Socket Thread ");
	}

	// ================================================================
	// Single Instance
	// ================================================================
	private static ChatMsgConsumerThread instance = null;

	/**
	 * Later calls leave the running thread alone and only replace the context and callback, which
	 * the next loop pass then uses. After run ends with an exception, instance is null, so the
	 * next call builds a new thread.
	 */
	public static ChatMsgConsumerThread instance(Context mContext,TaskCallBack mTaskCallBack) {
		if (instance == null) {
			instance = new ChatMsgConsumerThread(mContext,mTaskCallBack);
			instance.start();
		}else{
			instance.mContext = mContext;
			instance.mTaskCallBack = mTaskCallBack;
		}
		return instance;
	}

	@Override
	public synchronized void start() {
		// Thread.start throws IllegalThreadStateException if called twice, so this check turns
		// repeated calls into no-ops.
		if (status == STATUS_NOT_RUNNING) {
			status = STATUS_RUNNING;
			super.start();
		}
	}

	public static boolean isNull() {
		return instance == null;
	}
	
	public static boolean isThreadAlive() {
		return instance != null ? instance.isAlive() : false;
	}

	public static boolean isThreadInterrupted() {
		return instance != null ? instance.isInterrupted() : false;
	}

	@Override
	public void run() {
		Thread.currentThread().setName(tag);
		String msgStr = "";
		try {
			while (true) {
				// The flag is read only between messages. Once take() is blocking, turning the
				// flag off does not wake the loop; a queued message or an interrupt does.
				if (SocketConstants.SOCKET_KEEP_ALIVE.get()) {

					LogUtil.v(tag, "has msg analyzingMSG");
					msgStr = ChatConstants.SOCKET_CHAT_MSG_QUEUE.take();

					// A null result (no "info" key, or a parse failure before the list was
					// created) skips all processing for this string. An empty list still triggers
					// the sessions update and the broadcasts.
					ArrayList<MsgFromServiceModel> mMsgFromServiceModels = analyzingMSG(msgStr);
					ArrayList<String> chatInfoNeeds = new ArrayList<String>();
					if (mMsgFromServiceModels != null) {
						boolean test = true;
						boolean checkVibrator = false;	// if test checkVibrator = false
						for (MsgFromServiceModel mMsgFromServiceModel : mMsgFromServiceModels) {
							if(mMsgFromServiceModel.msgs != null && mMsgFromServiceModel.msgs.size()>0){
								checkVibrator = test == true ? false : true;	
							}
							LogUtil.v(tag, "has msg process chatId : " + mMsgFromServiceModel.chatId);
							// Chat ids are collected when process returns true, so each batch
							// leads to at most one GetChatInfo request covering all of them.
							if(ChatFunctionUtil.process(mMsgFromServiceModel,mContext)){
								chatInfoNeeds.add(mMsgFromServiceModel.chatId);
							}
						}
						updateSessions();
						LogUtil.v(tag,"chatInfoNeeds size : "+chatInfoNeeds.size());
						ChatFunctionUtil.sendBroadcastWithChat(mContext, 3, null, null);
						ChatFunctionUtil.sendBroadcastWithChat(mContext, 2, null, null);
						// 执行完毕
						if(chatInfoNeeds!=null && chatInfoNeeds.size()>0){
							requestGetChatInfo(chatInfoNeeds);
						}
						test =false;
						Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
						if(((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT){
							if(checkVibrator){
								vibrator.vibrate(new long[] { 100, 500}, -1);	//第一个是等待时间 第二个参数是震动时间
							}
						}
					}

				} else {
					// socket not alive, wait before checking again
					sleep(3 * 1000);
				}
			}
		} catch (Exception e) {
			// Any exception, including an interrupt during take() or sleep(), ends the loop.
			// Status goes back to NOT_RUNNING and the static instance is cleared, so the next
			// instance() call starts a new consumer thread.
			status = STATUS_NOT_RUNNING;
			synchronized (ChatMsgConsumerThread.class) {
				if (instance == this) {
					instance = null;
				}
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects {"info":[...]}. Each entry holds g (chat type), h (chat id), t (create time), r
	 * (sender), an optional m object and a u array of ids. One MsgModel is filled per entry and
	 * then copied once per u element, each copy with its own meId and sessionId; a u of three ids
	 * yields three messages in one MsgFromServiceModel. Parse errors are only logged: with three
	 * entries where the second lacks "h", the returned list holds just the first.
	 */
	public ArrayList<MsgFromServiceModel> analyzingMSG(String str){
		ServerPushChatModelKey mServerPushChatModelKey = new ServerPushChatModelKey();
		ArrayList<MsgFromServiceModel> mMsgFromServiceModels = null;
		try {
			JSONObject mJsonObject = new JSONObject(str);
			if(mJsonObject.has("info")){
				mMsgFromServiceModels = new ArrayList<MsgFromServiceModel>();
				JSONArray jsonMsgs = mJsonObject.getJSONArray("info");
				for(int i=0;i<jsonMsgs.length();i++){
					JSONObject jsonMsg = jsonMsgs.getJSONObject(i);
					MsgModel mMsgModel = new MsgModel();
					MsgFromServiceModel mMsgFromServiceModel = new MsgFromServiceModel();
					// build MsgFromServiceModel
					mMsgFromServiceModel.chatType = jsonMsg.getInt("g");
					mMsgFromServiceModel.chatId = jsonMsg.getString("h");
					// build MsgModel
					mMsgModel.createTime = jsonMsg.getLong("t");
					mMsgModel.sender = jsonMsg.getString("r");
					// Without "m", the message keeps MsgModel's default type, flag and content.
					if(jsonMsg.has("m")){
						JSONObject oMsg = jsonMsg.getJSONObject("m");
						mMsgModel.msgType = oMsg.getInt("t");
						mMsgModel.flag = FunctionUtil.convertMsgTypeToFlag(mMsgModel.msgType, false);
						// The content key depends on the message type through
						// FunctionUtil.resumeMsgKey, and the flag is derived from the same type.
						mMsgModel.msgContent = oMsg.getString(FunctionUtil.resumeMsgKey(mMsgModel.msgType));
					}
					// "u" is required: if it is absent, getJSONArray throws, and this entry and
					// every later one are dropped.
					JSONArray arrayMyIds = jsonMsg.getJSONArray("u");
					for(int j=0;j<arrayMyIds.length();j++){
						MsgModel tempMsg = new MsgModel(mMsgModel);
						tempMsg.meId = arrayMyIds.getString(j);
						tempMsg.sessionId = UniClientFunctionUtil.getSessionId(mContext, mMsgFromServiceModel.chatType, tempMsg.meId, mMsgFromServiceModel.chatId, tempMsg.sender);
						mMsgFromServiceModel.addMsg(tempMsg);
					}
					mMsgFromServiceModels.add(mMsgFromServiceModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mMsgFromServiceModels;
	}
	
	private void updateSessions(){
		LogUtil.v(tag, "updateSessions");
		// Both requests are marked as service tasks and built with buildMark before they go
		// through ConnectedServiceManager with their request holder.
		UpdateSessionsTaskHolder mUpdateSessionsTaskHolder = new UpdateSessionsTaskHolder();
		mUpdateSessionsTaskHolder.setServiceTask(true);
		mUpdateSessionsTaskHolder.buildMark();
		
		UpdateSessionsRequestHolder mRequestHolder = new UpdateSessionsRequestHolder();
		mRequestHolder.setTaskHolder(mUpdateSessionsTaskHolder);
		ConnectedServiceManager.send(mContext, mUpdateSessionsTaskHolder, mRequestHolder, GetChatInfoRequestHolder.class);
	}

	private void requestGetChatInfo(ArrayList<String> chatInfoNeeds){
		LogUtil.v(tag,"requestGetChatInfo");
		GetChatInfoTaskHolder mGetChatInfoTaskHolder = new GetChatInfoTaskHolder();
		mGetChatInfoTaskHolder.setServiceTask(true);
		mGetChatInfoTaskHolder.buildMark();
		
		GetChatInfoRequestHolder mRequestHolder = new GetChatInfoRequestHolder();
		// The list reference is handed over as is; run builds a fresh list for each message, so
		// later batches do not change it.
		mRequestHolder.chatIds = chatInfoNeeds;
		mRequestHolder.status = 1;
		mRequestHolder.setTaskHolder(mGetChatInfoTaskHolder);
		ConnectedServiceManager.send(mContext, mGetChatInfoTaskHolder, mRequestHolder, GetChatInfoRequestHolder.class);  
	}
	
}
