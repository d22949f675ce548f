/*
 * Registers itself with HttpHandleService under its name when built (command 4097, create type
 * 4104), then requests transfers through DownloadPic and ends with releaseDeal (command 4099, name
 * only).
 */
package com.caldelix.uni.service;

import android.content.Context;
import android.content.Intent;

import com.caldelix.uni.receiver.HttpResultReceiver;
import com.caldelix.uni.specialclass.UpYunDealParcelable;

/**
 * 下载图片
 */
public abstract class HttpPicDownLoadClient extends HttpResultReceiver {

	private Context context;

	/**
	 * Receiver name sent with every request from this instance.
	 */
	private String name;

	public HttpPicDownLoadClient(Context context, String name) {
		super();
		this.context = context;
		this.name = name;
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command",
				4097);
		inHttpService.putExtra("flag_http_create_type",
				4104);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}
	
	/**
	 * Uses create type 4114, bucket person-album and dealType 1, like HttpHandleClient.sendTask.
	 * Session and chat ids go as sessionId and chatId extras, not under the session_id key that
	 * HttpHandleClient uses.
	 */
	public void DownloadPic(String path, String remotePath, String sessionid, String chatId, int id){
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command",
				4097);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("flag_http_create_type",
				4114);
		inHttpService.putExtra("sessionId", sessionid);
		inHttpService.putExtra("chatId", chatId);
		// 初始化账号密码,和地址
		UpYunDealParcelable mUpYunDealParcelable = new UpYunDealParcelable();
		mUpYunDealParcelable.bucketName = "person-album";
		mUpYunDealParcelable.userName = "YOUR_UPYUN_OPERATOR";
		mUpYunDealParcelable.password = "YOUR_UPYUN_PASSWORD";
		mUpYunDealParcelable.filePath = remotePath;// 远程地址
		mUpYunDealParcelable.fileType = 0;
		// remotePath goes to filePath and path to localFile.
		mUpYunDealParcelable.localFile = path;
		mUpYunDealParcelable.auto = 1;
		mUpYunDealParcelable.dealType = 1;
		mUpYunDealParcelable.needProgress = 1;// 需要进度
		mUpYunDealParcelable.id = id;
		inHttpService.putExtra("http_pic_parcelable", mUpYunDealParcelable);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}
	
	/**
	 * Sends no receiver object; only the name identifies the registration.
	 */
	public void releaseDeal() {
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4099);
		inHttpService.putExtra("http_result_receiver_name", name);
		context.startService(inHttpService);
	}

}
