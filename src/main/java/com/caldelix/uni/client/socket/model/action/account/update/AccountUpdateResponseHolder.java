package com.caldelix.uni.client.socket.model.action.account.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The accountRs push: its entries, and once handled the contacts whose state changed. It reaches
 * the screens only when there are such contacts, so its state asks them to refresh.
 */
public class AccountUpdateResponseHolder extends ReceiveResponseHolder {

	public static final int FLAG_ACCOUNT_UPDATE_NEED_REFRESH_UI = 0x3101;

	/** The entries; not in the parcel. */
	public ArrayList<AccountUpdateModel> mLocalInfoUpdateModels = new ArrayList<AccountUpdateModel>();
	public List<SnsUserModel> snsUserModels;

	public AccountUpdateResponseHolder() {
		super();
		setResponseState(FLAG_ACCOUNT_UPDATE_NEED_REFRESH_UI);
	}

	public AccountUpdateResponseHolder(Parcel in) {
		super(in);
		snsUserModels = in.createTypedArrayList(SnsUserModel.CREATOR);
	}

	public void addAccountUpdateModel(AccountUpdateModel model) {
		mLocalInfoUpdateModels.add(model);
	}

	public void setAccountUpdateModels(ArrayList<AccountUpdateModel> models) {
		mLocalInfoUpdateModels = models;
	}

	public void setSnsUserModels(ArrayList<SnsUserModel> snsUserModels) {
		this.snsUserModels = snsUserModels;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(snsUserModels);
	}

	public static final Parcelable.Creator<AccountUpdateResponseHolder> CREATOR = new Parcelable.Creator<AccountUpdateResponseHolder>() {
		public AccountUpdateResponseHolder createFromParcel(Parcel source) {
			return new AccountUpdateResponseHolder(source);
		}

		public AccountUpdateResponseHolder[] newArray(int size) {
			return new AccountUpdateResponseHolder[size];
		}
	};
}
