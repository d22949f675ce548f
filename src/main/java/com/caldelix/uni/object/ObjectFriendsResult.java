/*
 * Holds a status code, a list of account models, a cache count and an ObjectPager, exposed through
 * plain getters and setters with no validation.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;

import java.util.List;

public class ObjectFriendsResult {
    private int status;
    private List<ISSAccountModel> accounts;
    /**
     * This is a plain int, so it reads 0 until setCacheCount is called.
     */
    private int cacheCount;
    private ObjectPager pager;

    public int getCacheCount() {
        return cacheCount;
    }


    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public ObjectPager getPager() {
        return pager;
    }

    public void setPager(ObjectPager pager) {
        this.pager = pager;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ISSAccountModel> accounts) {
        this.accounts = accounts;
    }
}
