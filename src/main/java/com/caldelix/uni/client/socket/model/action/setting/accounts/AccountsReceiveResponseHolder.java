/*
 * Carries an account settings reply as a Parcelable. It holds the base response state plus a list
 * of account setting models. The list is set in whole with setAccounts or grown with addAccount,
 * then written by writeToParcel and rebuilt through CREATOR and the Parcel constructor.
 */
package com.caldelix.uni.client.socket.model.action.setting.accounts;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldelix.uni.client.socket.model.ReceiveResponseHolder;
import com.caldelix.uni.client.store.db.model.AccountSettingModel;

import java.util.ArrayList;

public class AccountsReceiveResponseHolder extends ReceiveResponseHolder {

    public AccountsReceiveResponseHolder() {
        super();
    }

    /**
     * Reads the base fields before the list, the same order writeToParcel uses; both sides must
     * change together.
     */
    public AccountsReceiveResponseHolder(Parcel in) {
        super(in);
        accouts = in.readArrayList(AccountSettingModel.class.getClassLoader());
    }

    /**
     * Null until setAccounts or addAccount runs, and null again after a parcel round trip if it
     * was null when written.
     */
    public ArrayList<AccountSettingModel> accouts;

    public static final Parcelable.Creator<AccountsReceiveResponseHolder> CREATOR = new Creator<AccountsReceiveResponseHolder>() {

        @Override
        public AccountsReceiveResponseHolder[] newArray(int size) {
            return new AccountsReceiveResponseHolder[size];
        }

        @Override
        public AccountsReceiveResponseHolder createFromParcel(Parcel in) {
            return new AccountsReceiveResponseHolder(in);
        }
    };

    /**
     * Keeps the caller's list itself, not a copy of it.
     */
    public void setAccounts(ArrayList<AccountSettingModel> userList) {

        this.accouts = userList;
    }

    /**
     * Creates the list on the first add, then appends each entry in call order.
     */
    public void addAccount(AccountSettingModel user) {
        if (this.accouts == null) {
            this.accouts = new ArrayList<AccountSettingModel>();
        }

        this.accouts.add(user);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state goes first so the Parcel constructor reads it back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeList(this.accouts);
    }
}
