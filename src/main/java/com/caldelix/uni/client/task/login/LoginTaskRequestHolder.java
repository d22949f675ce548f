/*
 * Login request that carries the TokenModel to bind and creates the LoginExecutor that runs it. It
 * travels as a Parcelable, and the token is written after the superclass fields.
 */
package com.caldelix.uni.client.task.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.TaskRequestHolder;
import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.service.TaskExecutable;

public class LoginTaskRequestHolder extends TaskRequestHolder {
    public TokenModel token;

    public LoginTaskRequestHolder(){

    }

    public LoginTaskRequestHolder(Parcel in){
        super(in);
        // Must read in the same order writeToParcel writes, superclass state first and then the
        // token, or the fields will be misread.
        token=in.readParcelable(TokenModel.class.getClassLoader());
    }

    @Override
    public TaskExecutable instanceTaskExecutor() {
        // Passes itself so the executor can cast it back and read token; mTaskHolder becomes the
        // holder stamped on every login response.
        return new LoginExecutor(this,mTaskHolder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.token, 0);
    }

    public static final Parcelable.Creator<LoginTaskRequestHolder> CREATOR = new Parcelable.Creator<LoginTaskRequestHolder>() {
        @Override
        public LoginTaskRequestHolder createFromParcel(Parcel source) {
            return new LoginTaskRequestHolder(source);
        }

        @Override
        public LoginTaskRequestHolder[] newArray(int size) {
            return new LoginTaskRequestHolder[size];
        }
    };
}
