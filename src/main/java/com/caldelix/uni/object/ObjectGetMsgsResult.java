/*
 * Groups a status code with three lists (session models, message models and account models) plus a
 * long timestamp as one result. Each setter stores the reference it gets, so the lists are shared
 * with the caller, and a later change to a passed list shows through the getter.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSMessageModel;
import com.caldelix.uni.model.ISSSessionModel;

import java.util.List;

public class ObjectGetMsgsResult {
    private int status;
    private List<ISSSessionModel> chatInfos;
    private List<ISSMessageModel> chatMsgs;
    private List<ISSAccountModel> accounts;
    /**
     * This is a long that stays 0 until setTimestamp runs.
     */
    private long timestamp;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ISSSessionModel> getChatInfos() {
        return chatInfos;
    }

    public void setChatInfos(List<ISSSessionModel> chatInfos) {
        this.chatInfos = chatInfos;
    }

    public List<ISSMessageModel> getChatMsgs() {
        return chatMsgs;
    }

    public void setChatMsgs(List<ISSMessageModel> chatMsgs) {
        this.chatMsgs = chatMsgs;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<ISSAccountModel> accounts) {
        this.accounts = accounts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
