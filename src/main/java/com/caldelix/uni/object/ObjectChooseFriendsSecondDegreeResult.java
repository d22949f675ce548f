/*
 * Bundles a status code, a list of account models and an ObjectPager, with getters and setters
 * that keep whatever is passed, nulls included. Unset fields stay 0 or null.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;

import java.util.List;

public class ObjectChooseFriendsSecondDegreeResult {
    private int status;
    private List<ISSAccountModel> accounts;
    /**
     * Paging is an ObjectPager object here, not the int that the first-degree result uses.
     */
    private ObjectPager pager;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ISSAccountModel> accounts) {
        this.accounts = accounts;
    }

    public ObjectPager getPager() {
        return pager;
    }

    public void setPager(ObjectPager pager) {
        this.pager = pager;
    }
}
