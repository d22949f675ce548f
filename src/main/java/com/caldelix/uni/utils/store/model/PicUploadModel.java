/*
 * Parcelable picture model for uploads that adds no fields of its own, so it parcels only the
 * parent PicModel data, while its CREATOR rebuilds it as this subclass.
 */
package com.caldelix.uni.utils.store.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PicUploadModel extends PicModel {

    public PicUploadModel(){
        super();
    }

    public PicUploadModel(Parcel source){
        super(source);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing extra is written, matching the constructor that reads only the parent's fields.
        super.writeToParcel(dest, flags);
    }
}
