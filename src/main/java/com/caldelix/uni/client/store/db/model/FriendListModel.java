/*
 * Wraps a list of sns users as an HttpModel, keeping the given list reference as is.
 */
package com.caldelix.uni.client.store.db.model;

import java.util.List;

public class FriendListModel implements HttpModel {
    public List<SnsUserModel> users;
    public FriendListModel(List<SnsUserModel> users) {
        this.users = users;
    }
}
