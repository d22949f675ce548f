/*
 * Carries a picture upload request, made of the task holder and a PicUploadModel, across Parcel
 * boundaries and builds the executor that runs it.
 */
package com.caldelix.uni.client.http.file.upload.pic;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.service.holder.RequestHoldable;
import com.caldelix.uni.service.holder.TaskHolder;
import com.caldelix.uni.utils.store.model.PicUploadModel;

public class FilePicUploadTaskRequestHolder extends RequestHoldable {
	public PicUploadModel model;

	public FilePicUploadTaskRequestHolder() {
	}

	/**
	 * Reads in the same order writeToParcel writes: task holder first, then model; changing one
	 * order without the other breaks the read.
	 */
	public FilePicUploadTaskRequestHolder(Parcel in) {
		mTaskHolder = in.readParcelable(TaskHolder.class.getClassLoader());
		model = in.readParcelable(PicUploadModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<FilePicUploadTaskRequestHolder> CREATOR = new Parcelable.Creator<FilePicUploadTaskRequestHolder>() {

		@Override
		public FilePicUploadTaskRequestHolder createFromParcel(Parcel source) {
			return new FilePicUploadTaskRequestHolder(source);
		}

		@Override
		public FilePicUploadTaskRequestHolder[] newArray(int size) {
			return new FilePicUploadTaskRequestHolder[size];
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
		return new FilePicUploadExecutor(this, mTaskHolder);
	}

}
