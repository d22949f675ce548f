/*
 * Marker interface with no methods, which lets BindModel, FriendListModel, FriendsAccountModel and
 * LocalUserModel be handled under one type.
 */
package com.caldelix.uni.client.store.db.model;

public interface HttpModel {
}
