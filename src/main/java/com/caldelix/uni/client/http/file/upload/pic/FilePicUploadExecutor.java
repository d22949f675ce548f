/*
 * Uploads a picture and then its thumbnail through StoreManager, turning store listener events
 * into task callbacks. run keeps the context and callback and starts the picture upload, then
 * returns null, so results arrive only through the listener methods. Each event overwrites the
 * state of one shared FileResponseHolder and passes it on. The first onEnd reports completion and
 * starts the thumbnail upload with this same listener, so thumbnail start, progress and error
 * events also reach the callback, but not its end.
 */
package com.caldelix.uni.client.http.file.upload.pic;

import android.content.Context;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.utils.store.StoreListener;
import com.caldelix.uni.utils.store.StoreManager;

public class FilePicUploadExecutor extends TaskExecutable implements
		StoreListener {

	private TaskCallBack mTaskCallBack;
	private Context mContext;
	private FileResponseHolder holder;
	/**
	 * Set by the first onEnd and never cleared, so the thumbnail upload's end is not reported.
	 */
	private boolean thumbnailDownloaded = false;

	public FilePicUploadExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
		// The callback gets this same object on every event, with its state overwritten each time.
		holder = new FileResponseHolder();
		holder.setTaskHolder(mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		// Kept because onEnd needs the context later to start the thumbnail upload.
		this.mContext = context;
		this.mTaskCallBack = callBack;
		FilePicUploadTaskRequestHolder h = (FilePicUploadTaskRequestHolder) mRequestHoldable;
		StoreManager.uploadPic(mContext, h.model, this);
		return null;
	}

	@Override
	public void onStart() {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_START);
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onProgress(long current, float rate) {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_PROGRESS);
		holder.setProgress(current);
		holder.setRate(rate);
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onEnd() {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_END);
		// Only the first end (the picture itself) is reported; it then starts the thumbnail upload
		if(!thumbnailDownloaded){
			thumbnailDownloaded=true;
			mTaskCallBack.callBack(holder);
			FilePicUploadTaskRequestHolder h = (FilePicUploadTaskRequestHolder) mRequestHoldable;
			StoreManager.uploadThumbnail(mContext, h.model, this);
		}
	}

	@Override
	public void onError(int code) {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_ERROR);
		mTaskCallBack.callBack(holder);
	}
}
