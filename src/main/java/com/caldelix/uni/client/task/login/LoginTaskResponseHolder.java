/*
 * Result of a login step sent back through the TaskCallBack. The response state is one of the
 * flags below, and only the fields that step fills are set. It is Parcelable, and its constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.caldelix.uni.client.task.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

import java.util.ArrayList;

public class LoginTaskResponseHolder extends ResponseHoldable {

    /**
     * Response states set by LoginExecutor. FLAG_REQUEST_TOKEN_INFOS is not set by the executor's
     * code.
     */
    public static final int FLAG_REQUEST_BIND = 0x3001;
    public static final int FLAG_RESPONSE_BIND = 0x3003;

    public static final int FLAG_RESPONSE_BIND_NO_LOCAL = 0x3005;

    public static final int FLAG_REQUEST_TOKEN_INFOS = 0x3007;
    public static final int FLAG_RESPONSE_TOKEN_INFOS = 0x3008;

    public static final int FLAG_RESPONSE_BIND_ERROR = 0x3009;


    public LocalUserModel mLocalUserModel;
    /**
     * Users other than the main one, or every user for a token-info response. It can stay null
     * when no other user is added.
     */
    public ArrayList<SnsUserModel> popSnsUserModels;
    public SnsUserModel mSnsUserModel;
    /**
     * Holds the raw bind step, 0 to 4, from the server reply.
     */
    public int loginType;
    /**
     * The target local id copied from the bind reply; the caller can read it without going through
     * mLocalUserModel.
     */
    public String targetLocalId;

    public LoginTaskResponseHolder() {
    }

    public LoginTaskResponseHolder(Parcel in) {
        super(in);
        mLocalUserModel = in.readParcelable(LocalUserModel.class.getClassLoader());
        popSnsUserModels = in.readArrayList(SnsUserModel.class.getClassLoader());
        mSnsUserModel = in.readParcelable(SnsUserModel.class.getClassLoader());
        loginType = in.readInt();
        targetLocalId = in.readString();
        // Reads the inverted encoding written below: 0 becomes true. Changing one side without the
        // other flips isFirst after parceling.
        isFirst = in.readInt() == 0 ? true : false;
    }

    /**
     * Its initializer runs before the Parcel constructor's body, so the parceled value is not
     * overwritten.
     */
    public boolean isFirst = false;

    public void setLocalUserModel(LocalUserModel mLocalUserModel) {
        this.mLocalUserModel = mLocalUserModel;
    }

    public void setPopSnsUserModels(ArrayList<SnsUserModel> user) {
        this.popSnsUserModels = user;
    }

    /**
     * Creates the list on first use so bindSuccess can add users one at a time.
     */
    public void addPopSnsUserModel(SnsUserModel user) {
        if (popSnsUserModels == null)
            popSnsUserModels = new ArrayList<>();
        popSnsUserModels.add(user);
    }

    public void setSnsUserModel(SnsUserModel model) {
        this.mSnsUserModel = model;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setIsFirst(boolean first){
        isFirst=first;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Nested objects are written with flags 0, and the order here must match the Parcel
        // constructor.
        dest.writeParcelable(this.mLocalUserModel, 0);
        dest.writeList(this.popSnsUserModels);
        dest.writeParcelable(this.mSnsUserModel, 0);
        dest.writeInt(loginType);
        dest.writeString(targetLocalId);
        // 0 marks the first login
        dest.writeInt(!isFirst?1:0);
    }

    public static final Parcelable.Creator<LoginTaskResponseHolder> CREATOR = new Parcelable.Creator<LoginTaskResponseHolder>() {
        @Override
        public LoginTaskResponseHolder createFromParcel(Parcel source) {
            return new LoginTaskResponseHolder(source);
        }

        @Override
        public LoginTaskResponseHolder[] newArray(int size) {
            return new LoginTaskResponseHolder[size];
        }
    };
}
