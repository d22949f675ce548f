/*
 * Response holder for the update-major request, with no fields beyond its base class. The Parcel
 * constructor and writeToParcel only delegate to ReceiveResponseHolder, so both sides of a parcel
 * round trip stay in step. CREATOR rebuilds the holder from a Parcel through that constructor.
 */
package com.caldelix.uni.client.socket.model.action.account.updatemajor;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class UpdateMajorResponseHolder extends ReceiveResponseHolder {

    public UpdateMajorResponseHolder() {
        super();
    }

    public UpdateMajorResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UpdateMajorResponseHolder> CREATOR = new Parcelable.Creator<UpdateMajorResponseHolder>() {
        public UpdateMajorResponseHolder createFromParcel(Parcel source) {
            return new UpdateMajorResponseHolder(source);
        }

        public UpdateMajorResponseHolder[] newArray(int size) {
            return new UpdateMajorResponseHolder[size];
        }
    };

    /**
     * Kept as an explicit override so any fields added later are written right after the base
     * class's data, in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
