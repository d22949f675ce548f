/*
 * Uploads a voice recording through StoreManager and forwards each listener event to the task
 * callback. run saves the callback, starts the upload and returns null, so results arrive only
 * through onStart, onProgress, onEnd and onError. Every event reuses the one FileResponseHolder
 * tied to the task holder, overwriting its state before passing it on.
 */
package com.caldelix.uni.client.http.file.upload.voice;

import android.content.Context;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.utils.store.StoreListener;
import com.caldelix.uni.utils.store.StoreManager;

public class FileVoiceUploadExecutor extends TaskExecutable implements
		StoreListener {

	private TaskCallBack mTaskCallBack;
	private FileResponseHolder holder;

	public FileVoiceUploadExecutor(RequestHoldable requestHoldable,
			TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
		holder = new FileResponseHolder();
		holder.setTaskHolder(mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context context, TaskCallBack callBack) {
		// Must be set before uploadVoice starts, since every listener event uses it.
		this.mTaskCallBack = callBack;
		FileVoiceUploadTaskRequestHolder h = (FileVoiceUploadTaskRequestHolder) mRequestHoldable;
		StoreManager.uploadVoice(context, h.model, this);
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
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onError(int code) {
		// The error code is not stored; the callback only sees the error state.
		holder.setResponseState(FileResponseHolder.FLAG_STATE_ERROR);
		mTaskCallBack.callBack(holder);
	}
}
