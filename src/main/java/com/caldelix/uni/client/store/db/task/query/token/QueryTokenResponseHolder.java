/*
 * Carries the token query's result: the matched token, which stays null when none matched, and
 * whether any local user exists. It crosses process boundaries as a parcel, with the base fields
 * first, then the token, then hasMe.
 */
package com.caldelix.uni.client.store.db.task.query.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.store.db.model.TokenModel;
import com.caldelix.uni.service.holder.ResponseHoldable;

public class QueryTokenResponseHolder extends ResponseHoldable {

	public static final Parcelable.Creator<QueryTokenResponseHolder> CREATOR = new Parcelable.Creator<QueryTokenResponseHolder>() {

		@Override
		public QueryTokenResponseHolder createFromParcel(Parcel source) {
			return new QueryTokenResponseHolder(source);
		}

		@Override
		public QueryTokenResponseHolder[] newArray(int size) {
			return new QueryTokenResponseHolder[size];
		}

	};

	public TokenModel mToken;
	public boolean hasMe;
	public QueryTokenResponseHolder() {

	}

	public QueryTokenResponseHolder(Parcel source) {
		super(source);
		mToken=(com.caldelix.uni.client.store.db.model.TokenModel) source
				.readParcelable(TokenModel.class.getClassLoader());
		// hasMe is encoded inverted: 0 means true and 1 means false, matching writeToParcel.
		hasMe=(source.readInt()==0)?true:false;
	}

	public void setToken(TokenModel mToken) {
		this.mToken = mToken;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes must follow the same order the Parcel constructor reads them.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(mToken, 0);
		dest.writeInt((hasMe)?0:1);
	}
}
