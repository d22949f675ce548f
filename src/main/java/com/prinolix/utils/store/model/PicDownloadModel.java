/*
 * Download request for a picture: the PicModel fields plus a thumbnail flag, carried through a
 * Parcel. The flag is written after the base fields as 1 or 0 and read back in the same order.
 * writeToParcel and the Parcel constructor must therefore stay in step.
 */
package com.prinolix.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片下载
 * 
 */
public class PicDownloadModel extends PicModel {
	public boolean isThumbnail;

	public PicDownloadModel() {
	}
	public void setThumbnail(boolean isThumbnail){
		this.isThumbnail = isThumbnail;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(isThumbnail ? 1 : 0);
	}

	public static final Parcelable.Creator<PicDownloadModel> CREATOR = new Parcelable.Creator<PicDownloadModel>() {
		@Override
		public PicDownloadModel createFromParcel(Parcel source) {
			return new PicDownloadModel(source);
		}

		@Override
		public PicDownloadModel[] newArray(int size) {
			return new PicDownloadModel[size];
		}
	};

	public PicDownloadModel(Parcel source) {
		super(source);
		this.isThumbnail = source.readInt() == 1;
	}
}
