/*
 * Sends requests to HttpHandleService as start-service intents, passing this
 * SendHttpResultReceiver along so results can come back to it. The constructor registers the
 * instance under its name with command 4097 and create type 4104. addDeal and sendMsg then use the
 * same command with their own create type and payload, and releaseDeal sends command 4099 with
 * just the name. The static sendTask builds a chat-message request with no receiver object.
 */
package com.caldelix.uni.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.receiver.SendHttpResultReceiver;
import com.caldelix.uni.specialclass.SendMsgParcelable;
import com.caldelix.uni.specialclass.UpYunDealParcelable;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.UserKeeper;

/**
 * http处理客户端的
 */
@SuppressLint("HandlerLeak")
public abstract class HttpHandleClient extends SendHttpResultReceiver {

	/**
	 * Used to build every intent and to start the service.
	 */
	private Context context;

	/**
	 * Sent as http_result_receiver_name on every request, so all of an instance's requests carry
	 * the name it registered with.
	 */
	private String name;

	public HttpHandleClient(Context context, String name) {
		super();
		this.context = context;
		this.name = name;
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4097);
		inHttpService.putExtra("flag_http_create_type",
				4104);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}

	public void addDeal(String path, String url, String sessionId, String bucketName, int id, int fileType) {
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4097);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("flag_http_create_type",
				4101);
		// The session extra comes from UserKeeper, while the parcelable's sessionId below is the
		// caller's argument, so the two may differ.
		inHttpService.putExtra("session_id", UserKeeper.readSessionId(context));
		// 初始化账号密码,和地址
		UpYunDealParcelable mUpYunDealParcelable = new UpYunDealParcelable();
		mUpYunDealParcelable.bucketName = bucketName;
		mUpYunDealParcelable.userName = "YOUR_UPYUN_OPERATOR";
		mUpYunDealParcelable.password = "YOUR_UPYUN_PASSWORD";
		// url becomes the remote filePath and path the localFile. dealType 0 matches the upload
		// methods in HttpPicUploadClient.
		mUpYunDealParcelable.filePath = url;
		mUpYunDealParcelable.fileType = fileType;
		mUpYunDealParcelable.sessionId = sessionId;
		mUpYunDealParcelable.localFile = path;
		mUpYunDealParcelable.auto = 1;
		mUpYunDealParcelable.dealType = 0;
		mUpYunDealParcelable.needProgress = 1;// 需要进度
		mUpYunDealParcelable.id = id;
		inHttpService.putExtra("http_pic_parcelable", mUpYunDealParcelable);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}
	
	public void sendMsg(String content, String sessionId, int id, int msgType){
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4097);
		inHttpService.putExtra("flag_http_create_type",
				4102);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("session_id", UserKeeper.readSessionId(context));
		SendMsgParcelable mSendMsgParcelable = new SendMsgParcelable();
		mSendMsgParcelable.msgType = msgType;
		mSendMsgParcelable.msgId = id;
		mSendMsgParcelable.msgContent = content;
		mSendMsgParcelable.sessionId = sessionId;
		inHttpService.putExtra("http_msg_parcelable", mSendMsgParcelable);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}
	
	public void releaseDeal() {
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4099);
		inHttpService.putExtra("http_result_receiver_name", name);
		context.startService(inHttpService);
	}
	
	public static void sendTask(Context context, ISSMessageModel model){
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4097);
		// No receiver extra is attached. The name is built as ChatsActivity plus the message's
		// session id, so only a receiver registered under that exact name can match it.
		inHttpService.putExtra("http_result_receiver_name", "ChatsActivity" + model.getSessionId());
		inHttpService.putExtra("flag_http_create_type",
				4103);
		inHttpService.putExtra("session_id", UserKeeper.readSessionId(context));
		// 初始化账号密码,和地址
		UpYunDealParcelable mUpYunDealParcelable = new UpYunDealParcelable();
		// Message type 2 picks the chat-images bucket, the picture store directory and the
		// !thumbnails suffix. Any other type picks chat-voices and the voice directory with no
		// suffix. For type 2 and content abc.jpg, filePath becomes abc.jpg!thumbnails and
		// localFile the picture store path plus abc.jpg!thumbnails.
		mUpYunDealParcelable.bucketName = model.getMessageType() == 2 ? "chat-images" : "chat-voices";
		mUpYunDealParcelable.userName = "YOUR_UPYUN_OPERATOR";
		mUpYunDealParcelable.password = "YOUR_UPYUN_PASSWORD";
		mUpYunDealParcelable.dealType = 1;
		mUpYunDealParcelable.filePath = model.getContent() + (model.getMessageType() == 2 ? "!thumbnails" : "");// 远程地址
		mUpYunDealParcelable.sessionId = model.getSessionId();
		mUpYunDealParcelable.localFile = (model.getMessageType() == 2 ? AppUtils
				.getPicStorePath(context) : AppUtils
				.getVoiceStorePath(context))
				+ model.getContent()
				+ (model.getMessageType() == 2 ? "!thumbnails" : "");// 本地保存地址
		// Mutates the caller's model before the service starts, so it already holds the local path
		// and status 3 when sendTask returns.
		model.setLocalFile(mUpYunDealParcelable.localFile);// 记录本地地址
		model.setStatus(3);
		mUpYunDealParcelable.auto = 1;
		mUpYunDealParcelable.needProgress = 1;// 需要进度
		mUpYunDealParcelable.id = model.get_id();
		inHttpService.putExtra("http_pic_parcelable", mUpYunDealParcelable);
		context.startService(inHttpService);
	}

}
