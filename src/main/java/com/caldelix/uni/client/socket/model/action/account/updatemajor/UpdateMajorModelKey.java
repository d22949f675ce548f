/*
 * Holds the JSON field names used when building the update-major request; only snsUserId is read
 * by the send model.
 */
package com.caldelix.uni.client.socket.model.action.account.updatemajor;

public class UpdateMajorModelKey {
    public final String snsUserId;
    public final String queryType;

    public UpdateMajorModelKey() {
        snsUserId = "p2";
        queryType = "p3";
    }
}
