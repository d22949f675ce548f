/*
 * Response holder for the assign-owner request, with no fields of its own. Its Parcel constructor
 * and writeToParcel only delegate to ReceiveResponseHolder. CREATOR rebuilds an instance from a
 * Parcel through that constructor.
 */
package com.caldelix.uni.client.socket.model.action.chat.assign;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class AssignOwnerResponseHolder extends ReceiveResponseHolder {

    public AssignOwnerResponseHolder() {
        super();
    }

    public AssignOwnerResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AssignOwnerResponseHolder> CREATOR = new Parcelable.Creator<AssignOwnerResponseHolder>() {
        public AssignOwnerResponseHolder createFromParcel(Parcel source) {
            return new AssignOwnerResponseHolder(source);
        }

        public AssignOwnerResponseHolder[] newArray(int size) {
            return new AssignOwnerResponseHolder[size];
        }
    };

    /**
     * Any field added here must be written after super.writeToParcel and read in the same order in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
