/*
 * Carries the reply to a language setting request. It adds no fields, so parceling only passes
 * through the base response state.
 */
package com.caldelix.uni.client.socket.model.action.setting.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;

public class LanguageReceiveResponseHolder extends ReceiveResponseHolder {

    public LanguageReceiveResponseHolder() {
        super();
    }

    public LanguageReceiveResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LanguageReceiveResponseHolder> CREATOR = new Creator<LanguageReceiveResponseHolder>() {
        @Override
        public LanguageReceiveResponseHolder createFromParcel(Parcel in) {
            return new LanguageReceiveResponseHolder(in);
        }

        @Override
        public LanguageReceiveResponseHolder[] newArray(int size) {
            return new LanguageReceiveResponseHolder[size];
        }
    };

    /**
     * Nothing is written beyond the base state, matching the Parcel constructor, which reads only
     * base state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
