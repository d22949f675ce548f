/*
 * Response holder for the get-token task. It carries only superclass state plus the two
 * response-state codes that GetTokenExecutor assigns before calling back.
 */
package com.caldelix.uni.client.task.gettoken;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.service.holder.ResponseHoldable;

public class GetTokenResponseHolder extends ResponseHoldable {

    /**
     * Set after the tokens are stored. FLAG_RESPONSE_ERROR is set instead when the server reply
     * carries an error code, and that code is copied into the response too.
     */
    public static final int FLAG_REQUEST_OK = 36865;
    public static final int FLAG_RESPONSE_ERROR = 36866;

    public GetTokenResponseHolder() {
        super();
    }

    public GetTokenResponseHolder(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetTokenResponseHolder> CREATOR = new Parcelable.Creator<GetTokenResponseHolder>() {
        @Override
        public GetTokenResponseHolder createFromParcel(Parcel in) {
            return new GetTokenResponseHolder(in);
        }

        @Override
        public GetTokenResponseHolder[] newArray(int size) {
            return new GetTokenResponseHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
