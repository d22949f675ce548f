/*
 * Parcelable request that carries a PicDownloadModel and creates the FilePicDownloadExecutor that
 * runs the download. It can cross a Parcel boundary through CREATOR, and its single model field is
 * written and read after the empty superclass data.
 */
package com.caldelix.uni.client.http.file.download.pic;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.http.file.FileRequestHoldable;
import com.caldelix.uni.service.TaskExecutable;
import com.caldelix.uni.utils.store.model.PicDownloadModel;

public class FilePicDownloadTaskRequestHolder extends FileRequestHoldable {

	public PicDownloadModel model;

	public FilePicDownloadTaskRequestHolder() {
	}

	/**
	 * The superclass reads nothing, so the model is the first value read and matches the single
	 * value written by writeToParcel.
	 */
	public FilePicDownloadTaskRequestHolder(Parcel dest) {
		super(dest);
		// It passes PicDownloadModel's class loader so the nested Parcelable can be found when it
		// is unparceled.
		model = dest.readParcelable(PicDownloadModel.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(model, 0);
	}

	@Override
	protected TaskExecutable instanceTaskExecutor() {
		return new FilePicDownloadExecutor(this, mTaskHolder);
	}

	public static final Parcelable.Creator<FilePicDownloadTaskRequestHolder> CREATOR = new Parcelable.Creator<FilePicDownloadTaskRequestHolder>() {
		@Override
		public FilePicDownloadTaskRequestHolder createFromParcel(Parcel source) {
			return new FilePicDownloadTaskRequestHolder(source);
		}

		@Override
		public FilePicDownloadTaskRequestHolder[] newArray(int size) {
			return new FilePicDownloadTaskRequestHolder[size];
		}
	};
}
