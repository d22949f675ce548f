/*
 * Carries a voice upload request, made of the task holder and a VoiceModel, across Parcel
 * boundaries and builds the executor that runs it.
 */
package com.caldelix.uni.client.http.file.upload.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.utils.store.model.VoiceModel;

public class FileVoiceUploadTaskRequestHolder extends RequestHoldable {
	public VoiceModel model;
	
	public FileVoiceUploadTaskRequestHolder(){}
	
	public FileVoiceUploadTaskRequestHolder(Parcel in){
		// Reads in the same order writeToParcel writes: task holder first, then model; changing
		// one order without the other breaks the read.
		mTaskHolder = in.readParcelable(TaskHolder.class.getClassLoader());
		model = in.readParcelable(VoiceModel.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<FileVoiceUploadTaskRequestHolder> CREATOR = new Parcelable.Creator<FileVoiceUploadTaskRequestHolder>() {
		@Override
		public FileVoiceUploadTaskRequestHolder createFromParcel(Parcel source) {
			return new FileVoiceUploadTaskRequestHolder(source);
		}

		@Override
		public FileVoiceUploadTaskRequestHolder[] newArray(int size) {
			return new FileVoiceUploadTaskRequestHolder[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mTaskHolder, 0);
		dest.writeParcelable(model, 0);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		// The executor gets this holder and casts it back to read model when run is called.
		return new FileVoiceUploadExecutor(this, mTaskHolder);
	}

}
