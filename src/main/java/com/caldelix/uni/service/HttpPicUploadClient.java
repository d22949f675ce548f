/*
 * Registers with HttpHandleService under its name on construction (command 4097, create type
 * 4104), then sends upload requests through uploadPic or uploadAlbum and finishes with releaseDeal
 * (command 4099). Both upload methods fill the same parcelable fields with dealType 0 and fileType
 * 0, and differ only in create type and bucket.
 */
package com.caldelix.uni.service;

import android.content.Context;
import android.content.Intent;

import com.caldelix.uni.receiver.HttpResultReceiver;
import com.caldelix.uni.specialclass.UpYunDealParcelable;

/**
 * 上传图片
 */
public abstract class HttpPicUploadClient extends HttpResultReceiver {

	/**
	 * Holds the context used to build and start every request intent.
	 */
	private Context context;

	/**
	 * Receiver name attached to every request; the constructor's registration and later calls
	 * share it.
	 */
	private String name;

	public HttpPicUploadClient(Context context, String name) {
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
	 * Create type 4105 with bucket chat-images; remotePath becomes filePath and path becomes
	 * localFile.
	 */
	public void uploadPic(String path, String remotePath, String sessionid, String chatId, int id){
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command",
				4097);
		inHttpService.putExtra("http_result_receiver_name", name);
		inHttpService.putExtra("flag_http_create_type",
				4105);
		// Session and chat ids travel as separate sessionId and chatId extras, not inside the
		// parcelable.
		inHttpService.putExtra("sessionId", sessionid);
		inHttpService.putExtra("chatId", chatId);
		// 初始化账号密码,和地址
		UpYunDealParcelable mUpYunDealParcelable = new UpYunDealParcelable();
		mUpYunDealParcelable.bucketName = "chat-images";
		mUpYunDealParcelable.userName = "YOUR_UPYUN_OPERATOR";
		mUpYunDealParcelable.password = "YOUR_UPYUN_PASSWORD";
		mUpYunDealParcelable.filePath = remotePath;// 远程地址
		mUpYunDealParcelable.fileType = 0;
		mUpYunDealParcelable.localFile = path;
		mUpYunDealParcelable.auto = 1;
		mUpYunDealParcelable.dealType = 0;
		mUpYunDealParcelable.needProgress = 1;// 需要进度
		mUpYunDealParcelable.id = id;
		inHttpService.putExtra("http_pic_parcelable", mUpYunDealParcelable);
		inHttpService.putExtra("http_result_receiver", this);
		context.startService(inHttpService);
	}
	
	/**
	 * Same request as uploadPic except for create type 4113 and bucket person-album, the bucket
	 * DownloadPic in HttpPicDownLoadClient also uses.
	 */
	public void uploadAlbum(String path, String remotePath, String sessionid, String chatId, int id){
        Intent inHttpService = new Intent(context, HttpHandleService.class);
        inHttpService.putExtra("flag_http_command",
                4097);
        inHttpService.putExtra("http_result_receiver_name", name);
        inHttpService.putExtra("flag_http_create_type",
                4113);
        inHttpService.putExtra("sessionId", sessionid);
        inHttpService.putExtra("chatId", chatId);
        // 初始化账号密码,和地址
        UpYunDealParcelable mUpYunDealParcelable = new UpYunDealParcelable();
        mUpYunDealParcelable.bucketName = "person-album";
        mUpYunDealParcelable.userName = "YOUR_UPYUN_OPERATOR";
        mUpYunDealParcelable.password = "YOUR_UPYUN_PASSWORD";
        mUpYunDealParcelable.filePath = remotePath;// 远程地址
        mUpYunDealParcelable.fileType = 0;
        mUpYunDealParcelable.localFile = path;
        mUpYunDealParcelable.auto = 1;
        mUpYunDealParcelable.dealType = 0;
        mUpYunDealParcelable.needProgress = 1;// 需要进度
        mUpYunDealParcelable.id = id;
        inHttpService.putExtra("http_pic_parcelable", mUpYunDealParcelable);
        // The receiver object is passed again with each request, not only at registration.
        inHttpService.putExtra("http_result_receiver", this);
        context.startService(inHttpService);
    }
	
	/**
	 * Only the command and name go out, with no receiver or payload.
	 */
	public void releaseDeal() {
		Intent inHttpService = new Intent(context, HttpHandleService.class);
		inHttpService.putExtra("flag_http_command", 4099);
		inHttpService.putExtra("http_result_receiver_name", name);
		context.startService(inHttpService);
	}

}
