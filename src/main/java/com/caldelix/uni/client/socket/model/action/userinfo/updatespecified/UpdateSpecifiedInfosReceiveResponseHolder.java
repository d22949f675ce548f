/*
 * Carries one user model from an update reply and passes it as a Parcelable. It reads the base
 * fields and then the model, in the order that writeToParcel writes them.
 */
package com.caldelix.uni.client.socket.model.action.userinfo.updatespecified;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

public class UpdateSpecifiedInfosReceiveResponseHolder extends ReceiveResponseHolder {
    public SnsUserModel model;

    public void setModel(SnsUserModel model){
        this.model=model;
    }

    public UpdateSpecifiedInfosReceiveResponseHolder(){}

    public UpdateSpecifiedInfosReceiveResponseHolder(Parcel in) {
        super(in);
        // A null model written with writeParcelable reads back as null.
        model=in.readParcelable(SnsUserModel.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild holders from a Parcel.
     */
    public static final Parcelable.Creator<UpdateSpecifiedInfosReceiveResponseHolder> CREATOR=new Parcelable.Creator<UpdateSpecifiedInfosReceiveResponseHolder>() {
        @Override
        public UpdateSpecifiedInfosReceiveResponseHolder createFromParcel(Parcel source) {
            return new UpdateSpecifiedInfosReceiveResponseHolder(source);
        }

        @Override
        public UpdateSpecifiedInfosReceiveResponseHolder[] newArray(int size) {
            return new UpdateSpecifiedInfosReceiveResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // This must stay after super.writeToParcel so that it matches the read order in the Parcel
        // constructor.
        dest.writeParcelable(model,0);
    }
}
