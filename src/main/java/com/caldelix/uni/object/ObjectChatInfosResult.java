/*
 * Carries a status code with a list of account models and a list of session models as one result
 * object. The setters store the given lists as they are, and each field stays at its default of 0
 * or null until set.
 */
package com.caldelix.uni.object;

import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.model.ISSSessionModel;

import java.util.List;

public class ObjectChatInfosResult {
    private int status;
    private List<ISSAccountModel> accounts;
    private List<ISSSessionModel> chatInfos;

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

    public List<ISSSessionModel> getChatInfos() {
        return chatInfos;
    }

    public void setChatInfos(List<ISSSessionModel> chatInfos) {
        this.chatInfos = chatInfos;
    }
}
