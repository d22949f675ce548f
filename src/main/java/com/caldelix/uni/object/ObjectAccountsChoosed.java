/*
 * Holds two account models side by side, one under account and one under reasonAccount, with plain
 * getters and setters that store whatever they get, so either may stay null until set.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;

public class ObjectAccountsChoosed {
    private ISSAccountModel account;
    private ISSAccountModel reasonAccount;

    public ISSAccountModel getReasonAccount() {
        return reasonAccount;
    }

    public void setReasonAccount(ISSAccountModel reasonAccount) {
        this.reasonAccount = reasonAccount;
    }

    public ISSAccountModel getAccount() {
        return account;
    }

    public void setAccount(ISSAccountModel account) {
        this.account = account;
    }
}
