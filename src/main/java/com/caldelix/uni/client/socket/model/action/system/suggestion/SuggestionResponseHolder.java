/*
 * Parcelable reply for a suggestion submission with no fields of its own; the parcel constructor
 * and writeToParcel only delegate to ReceiveResponseHolder.
 */
package com.caldelix.uni.client.socket.model.action.system.suggestion;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class SuggestionResponseHolder extends ReceiveResponseHolder {

    public static final Parcelable.Creator<SuggestionResponseHolder> CREATOR = new Parcelable.Creator<SuggestionResponseHolder>() {

        public SuggestionResponseHolder createFromParcel(Parcel source) {
            return new SuggestionResponseHolder(source);
        }

        public SuggestionResponseHolder[] newArray(int size) {
            return new SuggestionResponseHolder[size];
        }

    };

    public SuggestionResponseHolder() {

    }

    public SuggestionResponseHolder(Parcel in) {
        super(in);
    }

    /**
     * Any field added to this class must be written here after super and read in the same order in
     * the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

}
