/*
 * Downloads a voice file by handing the request's VoiceModel to StoreManager.downloadVoice, with
 * this object as the StoreListener. Each listener callback stamps a state onto one reused response
 * holder and forwards it to the TaskCallBack saved in run. So run must come before any callback,
 * or mTaskCallBack is still null.
 */
package com.caldelix.uni.client.http.file.download.voice;

import android.content.Context;

import com.caldelix.uni.client.http.file.FileResponseHolder;
import com.caldelix.uni.client.http.file.download.FileDownloadExecutor;
import com.caldelix.uni.service.TaskCallBack;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.utils.store.StoreListener;
import com.caldelix.uni.utils.store.StoreManager;

public class FileVoiceDownloadExecutor extends FileDownloadExecutor implements StoreListener {

	private TaskCallBack mTaskCallBack;
	/**
	 * A single instance is reused by every callback, so each later call overwrites what the
	 * earlier one set. Progress and rate also keep their last values after end or error.
	 */
	private FileResponseHolder holder = new FileResponseHolder();

	public FileVoiceDownloadExecutor(RequestHoldable requestHoldable, TaskHolder taskHolder) {
		super(requestHoldable, taskHolder);
		// mTaskHolder is only set once super() has run, so this line must come after the
		// superclass constructor.
		holder.setTaskHolder(mTaskHolder);
	}

	@Override
	public ResponseHoldable run(Context mContext, TaskCallBack mTaskCallBack) {
		// It is saved before the download starts so that listener calls made during downloadVoice
		// already have a callback to use.
		this.mTaskCallBack = mTaskCallBack;
		// This local variable hides the response field, and the cast fails unless the request is a
		// FileVoiceDownloadTaskRequestHolder.
		FileVoiceDownloadTaskRequestHolder holder = (FileVoiceDownloadTaskRequestHolder) mRequestHoldable;
		StoreManager.downloadVoice(mContext, holder.model, this);
		// The result comes back through mTaskCallBack from the listener methods, not from this
		// return value.
		return null;
	}

	@Override
	public void onStart() {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_START);
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onProgress(long size, float rate) {
		// The size goes into progress and the rate into rate. For example, onProgress(4096, 0.25f)
		// sends a progress response carrying 4096 and 0.25.
		holder.setResponseState(FileResponseHolder.FLAG_STATE_PROGRESS);
		holder.setProgress(size);
		holder.setRate(rate);
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onEnd() {
		holder.setResponseState(FileResponseHolder.FLAG_STATE_END);
		mTaskCallBack.callBack(holder);
	}

	@Override
	public void onError(int errorCode) {
		// Only the state changes here, and errorCode is not copied into the response.
		holder.setResponseState(FileResponseHolder.FLAG_STATE_ERROR);
		mTaskCallBack.callBack(holder);
	}
}
