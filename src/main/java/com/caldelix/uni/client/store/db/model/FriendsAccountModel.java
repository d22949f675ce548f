/*
 * Groups lists of local users and sns users as an HttpModel; setLocalUserEntity assigns the
 * localUsers list.
 */
package com.caldelix.uni.client.store.db.model;

import java.util.List;

public class FriendsAccountModel implements HttpModel {
    public List<LocalUserModel> localUsers;
    public List<SnsUserModel> snsUsers;

    public void setSnsUsers(List<SnsUserModel> snsUsers) {
        this.snsUsers = snsUsers;
    }

    public void setLocalUserEntity(List<LocalUserModel> localUserEntity) {
        this.localUsers = localUserEntity;
    }
}
