/*
 * Request holder for the get-token task. instanceTaskExecutor turns it into a GetTokenExecutor,
 * and the Parcelable members let it be parceled with only the superclass state.
 */
package com.caldelix.uni.client.task.gettoken;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.service.TaskExecutable;

public class GetTokenRequestHolder extends TaskRequestHolder {

    public GetTokenRequestHolder(){
        super();
    }

    public GetTokenRequestHolder(Parcel in){
        super(in);
    }

    /**
     * Passes itself and its task holder; GetTokenExecutor casts the request back and attaches the
     * task holder to its response.
     */
    @Override
    public TaskExecutable instanceTaskExecutor() {
        return new GetTokenExecutor(this, mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so the Parcel constructor reads only what the superclass wrote.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<GetTokenRequestHolder> CREATOR = new Parcelable.Creator<GetTokenRequestHolder>() {
        @Override
        public GetTokenRequestHolder createFromParcel(Parcel in) {
            return new GetTokenRequestHolder(in);
        }

        @Override
        public GetTokenRequestHolder[] newArray(int size) {
            return new GetTokenRequestHolder[size];
        }
    };

}
