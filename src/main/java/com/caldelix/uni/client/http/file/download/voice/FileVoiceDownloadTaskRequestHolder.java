/*
 * Parcelable request that carries a VoiceModel and creates the FileVoiceDownloadExecutor that runs
 * the download. It can cross a Parcel boundary through CREATOR, and its single model field is
 * written and read after the empty superclass data.
 */
package com.caldelix.uni.client.http.file.download.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.http.file.FileRequestHoldable;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.utils.store.model.VoiceModel;

public class FileVoiceDownloadTaskRequestHolder extends FileRequestHoldable {

	public VoiceModel model;

	public FileVoiceDownloadTaskRequestHolder() {
	}

	/**
	 * The superclass reads nothing, so the model is the first value read and matches the single
	 * value written by writeToParcel.
	 */
	public FileVoiceDownloadTaskRequestHolder(Parcel dest) {
		super(dest);
		// It passes VoiceModel's class loader so the nested Parcelable can be found when it is
		// unparceled.
		model = dest.readParcelable(VoiceModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(model, 0);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new FileVoiceDownloadExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<FileVoiceDownloadTaskRequestHolder> CREATOR = new Parcelable.Creator<FileVoiceDownloadTaskRequestHolder>() {
		@Override
		public FileVoiceDownloadTaskRequestHolder createFromParcel(Parcel source) {
			return new FileVoiceDownloadTaskRequestHolder(source);
		}

		@Override
		public FileVoiceDownloadTaskRequestHolder[] newArray(int size) {
			return new FileVoiceDownloadTaskRequestHolder[size];
		}
	};
}
