/*
 * Pairs a local user with a list of sns users under the HttpModel type; the public fields are
 * filled through the one-argument setters.
 */
package com.caldelix.uni.client.store.db.model;

import java.util.List;

public class BindModel implements HttpModel {
    public LocalUserModel localUserEntity;
    public List<SnsUserModel> snsUsers;

    public void setLocalUserEntity() {

    }

    public void setSnsUsers(List<SnsUserModel> snsUsers) {
        this.snsUsers = snsUsers;
    }

    public void setLocalUserEntity(LocalUserModel localUserEntity) {
        this.localUserEntity = localUserEntity;
    }
}
