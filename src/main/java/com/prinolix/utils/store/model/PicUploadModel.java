/*
 * Upload request for a picture that adds no fields to PicModel. It parcels exactly the base fields
 * and has its own CREATOR, so unparcelling yields a PicUploadModel rather than the base type.
 */
package com.prinolix.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片上传
 * 
 */
public class PicUploadModel extends PicModel {

	public PicUploadModel() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<PicUploadModel> CREATOR = new Parcelable.Creator<PicUploadModel>() {
		@Override
		public PicUploadModel createFromParcel(Parcel source) {
			return new PicUploadModel(source);
		}

		@Override
		public PicUploadModel[] newArray(int size) {
			return new PicUploadModel[size];
		}
	};

	public PicUploadModel(Parcel source) {
		super(source);
	}

}
