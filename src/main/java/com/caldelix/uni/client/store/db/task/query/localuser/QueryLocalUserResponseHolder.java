/*
 * Carries the result of the local-user query across a Parcel. The base class writes and reads its
 * own fields first, and the single local user model follows them.
 */
package com.caldelix.uni.client.store.db.task.query.localuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.LocalUserModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class QueryLocalUserResponseHolder extends ResponseHoldable {

    public LocalUserModel mLocalUserModel;

    public void setLoaclUserModel(LocalUserModel localUserModel) {
        mLocalUserModel = localUserModel;
    }

    public QueryLocalUserResponseHolder() {
        super();
    }

    public QueryLocalUserResponseHolder(Parcel in) {
        super(in);
        // Must come after super(in) because writeToParcel writes the model after the base class
        // fields; the model's class loader is needed to rebuild it.
        this.mLocalUserModel = in.readParcelable(LocalUserModel.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Flags are passed as 0 rather than forwarded; a null model is accepted by writeParcelable
        // and reads back as null.
        dest.writeParcelable(mLocalUserModel, 0);
    }

    public static final Parcelable.Creator<QueryLocalUserResponseHolder> CREATOR = new Parcelable.Creator<QueryLocalUserResponseHolder>() {
        @Override
        public QueryLocalUserResponseHolder createFromParcel(Parcel source) {
            return new QueryLocalUserResponseHolder(source);
        }

        @Override
        public QueryLocalUserResponseHolder[] newArray(int size) {
            return new QueryLocalUserResponseHolder[size];
        }
    };

}
