/*
 * Parcelable response for the inited task with no fields of its own, so its Parcel constructor and
 * writeToParcel both defer entirely to ResponseHoldable and stay in the same read and write order.
 */
package com.caldelix.uni.client.task.inited;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class InitedTaskResponseHolder extends ResponseHoldable {
    public InitedTaskResponseHolder() {
        super();
    }

    public InitedTaskResponseHolder(Parcel in) {
        super(in);
    }

    /**
     * The Parcelable contract needs this so a Parcel is rebuilt as this exact subclass and not as
     * the parent type.
     */
    public static final Parcelable.Creator<InitedTaskResponseHolder> CREATOR = new Parcelable.Creator<InitedTaskResponseHolder>() {
        public InitedTaskResponseHolder createFromParcel(Parcel in) {
            return new InitedTaskResponseHolder(in);
        }

        public InitedTaskResponseHolder[] newArray(int size) {
            return new InitedTaskResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
