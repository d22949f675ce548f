/*
 * Bundles a status code, a list of account models and a pager held as a plain int, with getters
 * and setters that store values unchecked.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;

import java.util.List;

public class ObjectChooseFriendsFirstDegreeResult {
    private int status;
    private List<ISSAccountModel> accounts;
    /**
     * Unlike the second-degree result, the pager here is an int, not an ObjectPager.
     */
    private int pager;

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

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }
}
